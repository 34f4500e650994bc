/*
 * Parses the game id and from-id meta-data entries as decimal ints.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;

import cn.dalvotor.control.util.ChannelUtil;

public class GameInfoUtils {
	public static int getGameId(Context context) {
		// Integer.parseInt throws NumberFormatException when the entry is not a decimal integer.
		return Integer.parseInt(ChannelUtil.getMetaData(context, "DALVOTOR_GAME_ID"));
	}

	public static int getFromId(Context context) {
		return Integer.parseInt(ChannelUtil.getMetaData(context, "DALVOTOR_FROM_ID"));
	}
}
