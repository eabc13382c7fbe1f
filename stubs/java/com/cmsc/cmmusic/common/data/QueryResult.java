// Stand-in for the music platform SDK's subscription query result (local replacement; see stubs/catalogue).
package com.cmsc.cmmusic.common.data;

public class QueryResult extends Result {
}
