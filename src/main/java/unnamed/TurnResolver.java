/*
 * Builds and ranks the race score table and decides what follows a stage. buildEntries fills up to
 * five rows in this order: arrived racers, then finished racers, then the racers list. resolveTurn
 * scores each row for the current phase, sorts the rows by rankValue and keeps the player's best
 * total. It then either returns to the play screen or sets up the result screen. advanceStage
 * moves to the next of four phases and restarts the race.
 */
package unnamed;

public final class TurnResolver {

	private GameStateScreen owner;

	public ScoreCalculator[] entries;

	public TurnResolver(GameStateScreen manager) {
		owner = manager;
	}

	public final void buildEntries() {
		// build score table
		entries = new ScoreCalculator[5];
		int row = 0;
		for (int i = 0; i < owner.raceScreen.arrivedRacers.size(); i++) {
			ScoreCalculator entry = new ScoreCalculator(this,
					(PlayerSprite2) owner.raceScreen.arrivedRacers.elementAt(i));
			entries[row++] = entry;
		}

		for (int i = 0; i < owner.raceScreen.finishedRacers.size(); i++) {
			ScoreCalculator entry = new ScoreCalculator(this,
					(PlayerSprite2) owner.raceScreen.finishedRacers.elementAt(i));
			entries[row++] = entry;
		}

		// The racers list is added only when the first two lists leave free rows.
		if (row < entries.length) {
			for (int i = 0; i < owner.raceScreen.racers.size(); i++) {
				ScoreCalculator entry = new ScoreCalculator(this,
						(PlayerSprite2) owner.raceScreen.racers.elementAt(i));
				entries[row++] = entry;
			}
		}
	}

	public final void resolveTurn() {
		int stageId = owner.raceScreen.phase;
		// calculate individual scores
		for (int i = 0; i < entries.length; i++) {
			ScoreCalculator entry = entries[i];
			if (stageId == 1) {
				entry.calcStage1();
			} else if (stageId == 2) {
				entry.calcStage2();
			} else if (stageId == 3) {
				entry.calcStage3();
			} else if (stageId == 4) {
				entry.calcStage4();
			}
		}
		// sort score table by descending order
		for (int i = 0; i < entries.length - 1; i++) {
			int max = entries[i].rankValue;
			int index = i;
			for (int j = i; j < entries.length; j++) {
				int value = entries[j].rankValue;
				if (value > max) {
					index = j;
					max = value;
				}
			}
			if (index != i) {
				ScoreCalculator temp = entries[i];
				entries[i] = entries[index];
				entries[index] = temp;
			}
		}

		if (result == null) {
			result = new ResultScreen();
		}

		// build result data
		int n = entries.length;
		int[] indexes = new int[n];
		int[] scores = new int[n];
		double[] timeTotalSecs = new double[n];
		int playerIndex = -1;

		for (int i = 0; i < n; i++) {
			ScoreCalculator score = entries[i];
			PlayerSprite2 racer = score.stats;
			indexes[i] = racer.spriteSetIndex;
			scores[i] = score.total;
			// Times are summed in frames and converted by GameUtil.framesToTime before they go to
			// the result screen.
			timeTotalSecs[i] = GameUtil.framesToTime(score.sumTimes());

			if (racer == owner.raceScreen.playerRacer) {
				playerIndex = i;
			}
		}

		ScoreCalculator selfScore = entries[playerIndex];
		// update high score
		int totalScore = selfScore.total;
		// The best total is kept separately for each zOrder.
		if (GameUtil.scores[owner.zOrder] < totalScore) {
			GameUtil.scores[owner.zOrder] = totalScore;
		}

		boolean abort = false;
		int thisPhase = owner.raceScreen.phase;
		int rank = owner.raceScreen.playerRacer.slot;
		// The play screen follows for slot 5 or more in phase 1, slot 4 or more in phase 2, slot 3
		// or more in phase 3, and for any slot in phase 4. For example, slot 2 in phase 3 goes on
		// to the result screen.
		if ((thisPhase == 1 && rank >= 5) || (thisPhase == 2 && rank >= 4)
				|| (thisPhase == 3 && rank >= 3) || thisPhase == 4) {
			abort = true;
		}

		if (abort) {
			owner.showPlayScreen();
			return;
		}

		result.setup(owner.zOrder, indexes, timeTotalSecs, scores, 0);
	}

	public final void advanceStage() {
		// Nothing happens once phase is 4, so phases stay within 1 to 4.
		if (owner.raceScreen.phase < 4) {
			if (GameUtil.musicOn) {
				GameUtil.bgMusic.stop();
			}
			++owner.raceScreen.phase;
			owner.raceScreen.restart();
			owner.state = 0;
		}
	}

	public ResultScreen result;

	static GameStateScreen getOwner(TurnResolver resolver) {
		return resolver.owner;
	}

}
