/*
 * Tracks campaign progress in static state: a 1-based stage number capped at the number of table
 * rows, and a count of games played in that stage. incGamesInStage adds to the count, and once the
 * count reaches the stage's threshold it may randomly move to the next stage and reset the count.
 * Rewards and the enemy list are then looked up by the current stage. Instance fields hold name
 * lists for campaigns, bosses and backgrounds.
 */
package info.lanmelor.sprite.manager;

import info.lanmelor.customview1.helper.Tuple;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CampaignManager {
	/**
	 * Row 0 is stage 1, and so on. Rows differ in length, and the row count is what getStageMax
	 * returns.
	 */
	private static SpriteType[][] table = {
			{ SpriteType.SPRITE_EVIL_MACHINEGUN,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER },
			{SpriteType.SPRITE_EVIL_MINENW76,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
			{SpriteType.SPRITE_EVIL_MINENW25,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
			{SpriteType.SPRITE_EVIL_GAS,
					SpriteType.SPRITE_EVIL_GASMASK,
					SpriteType.SPRITE_EVIL_FLAME_THROWER,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
			{SpriteType.SPRITE_EVIL_BUNKER,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
			{SpriteType.SPRITE_EVIL_DICKE_BERTHA,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
			{SpriteType.SPRITE_EVIL_SHRAPNEL,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER},
			{SpriteType.SPRITE_EVIL_DICKE_BERTHA,
					SpriteType.SPRITE_EVIL_RANGED_TROOPER,
					SpriteType.SPRITE_EVIL_KNIFE_TROOPER },
			};

	/**
	 * Built lazily from table on the first call to getEnemiesByLevel.
	 */
	private static ArrayList<ArrayList<SpriteType>> __sprtypeEnemiesByLevel = null;

	private static int _iStage = 1;
	protected static int _iGamesInStage = 0;

	/**
	 * The per-stage arrays here and below are indexed by getStage() - 1.
	 */
	protected static int _gnByStage[] = { 5, 5, 10, 10, 10,  10, 20, 20, 20, 30 };
	
	protected static int _goldRewardsByStage[] = {20, 20, 20,  50, 50, 50, 100, 100, 100, 150};
	protected static int _expRewardsByStage[] = {20, 20, 20,  50, 50, 50, 100, 100, 100, 150};
	
	/**
	 * Cards for the home row, which DrawHomeRow reads from the right-hand end.
	 */
	public static SpriteType[] _cardCampaign = new SpriteType[] {	
		SpriteType.SPRITE_LIEHA_BATTLE,
		SpriteType.SPRITE_PARAM_MULHOUSE, 
		SpriteType.SPRITE_PARAM_LORRAINE, 
		SpriteType.SPRITE_PARAM_ARDENNES,
		SpriteType.SPRITE_PARAM_MARNE, 
		SpriteType.SPRITE_PARAM_CHAMPAGNE, 
		SpriteType.SPRITE_PARAM_YPRES, 
		SpriteType.SPRITE_PARAM_VERDUN,
		SpriteType.SPRITE_LIEHA_BATTLE,
		SpriteType.SPRITE_LIEHA_BATTLE,
	};

	protected String _nameBoss[] = new String[] { "Machinegun",
			"Mortar76", "Mortar25", "Shrapnel", "Bunker", "MinenAndBarbed",
			"Colonel", "Tank" };
	
	protected List<String> _lstBackground = new ArrayList<String>();
	
	protected List<String> _lstHistory = new ArrayList<String>();
	
	
	protected List<String> _lstBoss = new ArrayList<String>();
	
	protected String _nameCampaign[] = new String[] { "Liege", "Mulhouse",
			"Lorraine", "Ardennes", "Marne", 
			"Champagne", "Ypres", "Verdum", 
			"Somme", "Nivelle" };
	
	
	public static int getStage() {
		return Math.min(_iStage, getStageMax());
	}

	public static void setStage(int stage) {
		_iStage = Math.min(stage, getStageMax());
	}

	public static int getStageMax() {
		return table.length;
	}

	public static int getGamesInStage() {
		return _iGamesInStage;
	}

	public static void setGamesInStage(int iGames) {
		_iGamesInStage = iGames;
	}

	// 累计战斗次数
	public static int incGamesInStage(int inc) {

		int index = getStage() - 1; // 当前战斗阶段

		// 当前战斗计数+ inc个开始战斗
		int iGames = getGamesInStage() + inc;
		setGamesInStage(iGames);

		// 根据获胜的次数，概率性的 goto next stage
		int iGamesByStage = _gnByStage[index];
		// Example for stage 1, whose threshold is 5: at 5 games the offset is 0, so only rnd 1
		// advances, a 10% chance. At 7 games the offset is 2, giving 30%. From offset 9 on, the
		// stage always advances.
		if (iGames >= iGamesByStage) {
			int offset = iGames - iGamesByStage;
			Random random = new Random();
			int rnd = random.nextInt(10) + 1;
			if (rnd <= offset + 1) {
				// Go to Next Stage
				setStage(++index + 1);
				setGamesInStage(0);
			}
		}

		// return the stage in history
		return getStage();
	}

	/**
	 * For example, stage 4 reads index 3 and gives 50 gold and 50 experience.
	 */
	public static Tuple<Integer, Integer> getReward(){
		int index = getStage() - 1;

		int gold = _goldRewardsByStage[index];
		
		int exp = _expRewardsByStage[index];
		
		return new Tuple<Integer, Integer> (gold, exp);
	}
	
	public String getCurrentBackground() {
		// These lists are read with the 1-based stage number itself, so element 0 is never read
		// here.
		return _lstBackground.get(getStage());
	}

	public String getCurrentBoss() {
		return _lstBoss.get(getStage());
	}

	// 返回该关卡下的可供选择的敌人
	// 1 => <Machinegun, ranged, Knife>
	public static List<SpriteType> getEnemiesByLevel(int level) {

		if (__sprtypeEnemiesByLevel == null) {
			__sprtypeEnemiesByLevel = new ArrayList<ArrayList<SpriteType>>();
			for (int row = 0; row < table.length; row++) {
				ArrayList<SpriteType> lstsprtypeEnemies = new ArrayList<SpriteType>();

				for (int col = 0; col < table[row].length; col++) {
					lstsprtypeEnemies.add(table[row][col]);
				}
				__sprtypeEnemiesByLevel.add(lstsprtypeEnemies);
			}
		}

		// The 1-based level is clamped into the row range: 0 or below gives the first row, and 20
		// gives the last.
		level -= 1;
		level = Math.max(level, 0);
		level = Math.min(level, __sprtypeEnemiesByLevel.size() - 1);

		// The cached list itself is returned, so changes a caller makes to it show up in later
		// calls.
		List<SpriteType> lstsprtypeEnemiesResult = __sprtypeEnemiesByLevel
				.get(level);

		return lstsprtypeEnemiesResult;
	}
	
	public static Sprite DrawHomeRow( int column, int columnCount, HashMap<SpriteType, Sprite> hmCampaign ){
		Sprite spr = null;
		
		// Columns are counted from the right: with 10 columns, column 0 reads card 9 and column 9
		// reads card 0. The result is null when the index is out of range or the map has no sprite
		// for that type.
		int index = (columnCount - column) - 1; 
		
		if (index >= 0 && index < _cardCampaign.length) {
			SpriteType spriteTypeCard = _cardCampaign[index];
			spr = hmCampaign.get(spriteTypeCard);
		} 
		
		return spr;
	}
}
