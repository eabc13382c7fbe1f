// Local stand-in for the music platform SDK's subscription query result.
package com.cmsc.cmmusic.common.data;

public class QueryResult extends Result {
}
