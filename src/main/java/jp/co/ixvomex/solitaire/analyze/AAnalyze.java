package jp.co.ixvomex.solitaire.analyze;

public class AAnalyze
{
	/**
	 * Example line: isUndo true and gameName "A" give "4,0,1,A,PLAY_GAME".
	 */
	public static void reportPlayGame(String gameName, boolean isUndo)
	{
		// the formatted report line is built but not used
		String.format("4,0,%s,%s,PLAY_GAME", isUndo ? "1" : "0", gameName);
	}

}
