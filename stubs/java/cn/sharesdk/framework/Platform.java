// Stand-in for the share service's Platform: a plain replacement naming a share target, with the
// per-platform share parameters handed to a share content customize callback.
package cn.sharesdk.framework;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The content shared to one platform. */
	public static class ShareParams {
		private String text;
		private String title;
		private String url;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
