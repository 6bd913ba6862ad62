package jp.co.ixvomex.solitaire.cardgame;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import jp.co.ixvomex.solitaire.manager.MyBackupAgent;
import jp.co.ixvomex.solitaire.util.MyHelpers;

/**
 * Statistics per game id (games played and won, streaks, points, times, casino bonus), kept in the
 * file "allPlayedInfo" that MyBackupAgent backs up. The high-score lists themselves live in the
 * default preferences under hiScoreKey.
 */
public class PlayInformation {
	private static final String FILE = "allPlayedInfo";
	private static HashMap<String, PlayInfoItem> map;

	public static class PlayInfoItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String gameId;
		public int totalGames;
		public int wonGames;
		public int consecutiveWins;
		public int maxConsecutiveWins;
		public int totalPoints;
		public int totalBonus;
		public int maxGameBonus;
		public long totalWinTime;
		public long totalScore;
		/** Fewest moves of a won game; 0 until the first win. */
		public int bestMoves;
		/** Seconds played in the game last resumed. */
		public int playTime;

		public PlayInfoItem(String gameId) {
			this.gameId = gameId;
		}
	}

	/** Default-preferences key of high-score slot index (0..9) of a list (sortMode 0 time, 1 points). */
	public static String hiScoreKey(String gameId, int index, int sortMode) {
		return String.format("hiscore_%s_%d_%d", gameId, sortMode, index);
	}

	@SuppressWarnings("unchecked")
	public static synchronized HashMap<String, PlayInfoItem> getPlayInfoMap() {
		if (map == null) {
			map = new HashMap<String, PlayInfoItem>();
			if (MyHelpers.fileExists(FILE)) {
				ObjectInputStream in = null;
				try {
					in = new ObjectInputStream(MyHelpers.getContext().openFileInput(FILE));
					map = (HashMap<String, PlayInfoItem>) in.readObject();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return map;
	}

	/** The item of gameId, or null when it was never played. */
	public static synchronized PlayInfoItem getItem(String gameId) {
		return getPlayInfoMap().get(gameId);
	}

	private static PlayInfoItem item(String gameId) {
		PlayInfoItem item = getPlayInfoMap().get(gameId);
		if (item == null) {
			item = new PlayInfoItem(gameId);
			map.put(gameId, item);
		}
		return item;
	}

	private static void save() {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(
					MyHelpers.getContext().openFileOutput(FILE, Context.MODE_PRIVATE));
			out.writeObject(map);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		MyBackupAgent.notifyDataChanged();
	}

	/** Counts a finished game: won or lost, its time, score and moves. */
	public static synchronized void recordResult(String gameId, int seconds, int score, boolean won, int moves) {
		PlayInfoItem item = item(gameId);
		item.totalGames++;
		item.totalPoints += score;
		item.totalBonus += score;
		if (won) {
			item.wonGames++;
			item.consecutiveWins++;
			item.maxConsecutiveWins = Math.max(item.maxConsecutiveWins, item.consecutiveWins);
			item.totalWinTime += seconds;
			item.totalScore += score;
			if (item.bestMoves == 0 || moves < item.bestMoves) {
				item.bestMoves = moves;
			}
		} else {
			item.consecutiveWins = 0;
		}
		save();
	}

	public static synchronized void recordPlayTime(String gameId, int seconds) {
		item(gameId).playTime = seconds;
		save();
	}

	/** Casino games: keeps the best balance reached in one game. */
	public static synchronized void recordScores(String gameId, int best, int lowest) {
		PlayInfoItem item = item(gameId);
		// best stays at -99999 until the first scoring move of the game.
		if (best > -99999 && (best > item.maxGameBonus || item.maxGameBonus == 0)) {
			item.maxGameBonus = best;
		}
		save();
	}

	public static synchronized void resetStatistics(String gameId) {
		getPlayInfoMap().remove(gameId);
		save();
	}
}
