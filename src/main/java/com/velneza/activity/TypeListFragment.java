/*
 * Lists chart categories in a grid. Loader 0 runs GetTypeList, which queries the first 25 chart
 * infos off the main thread. onLoadFinished installs an adapter that shows each chart name.
 * Tapping a cell replaces R.id.content with a CategoryTypeAct that receives the cell position, and
 * adds the change to the back stack so that back returns to the grid.
 */
package com.velneza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.velneza.R;

public class TypeListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<ChartListRsp>, AdapterView.OnItemClickListener {
	private GridView mTypeGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_type_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTypeGrid = (GridView) getView().findViewById(R.id.lsType);

		// Starts or reattaches loader 0; results arrive in onLoadFinished on the main thread.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<ChartListRsp> onCreateLoader(int id, Bundle args) {
		return new GetTypeList(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ChartListRsp> loader, final ChartListRsp result) {
		// A new adapter is built for each result and captures it as a final field.
		mTypeGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// A failed query or a response without chart infos gives an empty grid.
				return result != null && result.getChartInfos() != null ? result.getChartInfos().size() : 0;
			}

			@Override
			public Object getItem(int position) {
				// Only called for positions below getCount, so result and its chart infos are
				// non-null here.
				return result.getChartInfos().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell and inflates item_type only when none is given.
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_type, null);
				}

				TextView txtName = (TextView) convertView.findViewById(R.id.tvTypeName);
				txtName.setText(((ChartInfo) this.getItem(position)).getChartName());
				return convertView;
			}
		});

		mTypeGrid.setOnItemClickListener(this);
	}

	@Override
	public void onLoaderReset(Loader<ChartListRsp> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Fragment f = new CategoryTypeAct();
		Bundle bundle = new Bundle();
		// The fragment gets the grid position, not a chart id, under the "type" key.
		bundle.putInt("type" ,position);
		f.setArguments(bundle);
		// addToBackStack(null) lets back restore the grid instead of leaving the activity.
		getFragmentManager().beginTransaction().replace(R.id.content, f).addToBackStack(null).
				setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	private static class GetTypeList extends AsyncTaskLoader<ChartListRsp> {

		Context ctx;

		public GetTypeList(Context context) {
			super(context);
			// Keeps the application context, so a loader that outlives a configuration change does
			// not hold the activity.
			ctx = context.getApplicationContext();
		}

		@Override
		public ChartListRsp loadInBackground() {
			// Requests chart info with arguments 1 and 25 on the loader's background thread.
			return MusicQueryInterface.getChartInfo(ctx, 1, 25);
		}

		@Override
		public void deliverResult(ChartListRsp data) {
			super.deliverResult(data);
		}

		@Override
		protected void onStartLoading() {
			// Forces a new query every time loading starts; no earlier result is cached for
			// redelivery.
			forceLoad();
		}
	}
}
