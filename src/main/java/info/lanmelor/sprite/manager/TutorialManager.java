/*
 * Runs a staged tutorial. A static stage counter is 1 to 8 while the tutorial is active and 0 when
 * it is off. The constructor loads it from storage, incStage advances it when a reported sprite
 * type and event satisfy the current StageInfo, and each advance is written back. Per stage,
 * __stages holds the trench counts, enemy AI flag and home flag read by isIAEnabled, getTrench and
 * getStageInfo, while table and __desc list the helper sprites and their texts. getSpr must run
 * before GetSprInfo, because only getSpr builds the cached per-stage sprite lists.
 */
package info.lanmelor.sprite.manager;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainStorage;
import info.lanmelor.customview1.interfaces.ITimer;
import info.lanmelor.sprite.SpriteType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TutorialManager {
	
	public static final float ENERGY_RED_EVENT = 0.75f;
	/**
	 * Stages run from 1 to STAGE_MAX, and 0 means the tutorial is off.
	 */
	protected static final int STAGE_MAX = 8;
	/**
	 * Sizes __stages, which holds one entry per stage, indexed by stage minus 1.
	 */
	protected static final int _stageMax = 8;
	
	/**
	 * Kinds of game event reported to incStage and matched against StageInfo.evenType.
	 */
	public static enum EventType {
		  DEPLOY(1)
		, INTO_TRENCH(2)
		, WIN(3)
		, ENERGY_RED(4)
		, TIMING(5)
		, PLAY(6)
		;
	    private final int value;
	 
	    private EventType(int value) {
	        this.value = value;
	    }
	 
	    public int getValue() {
	        return value;
	    }
	}
	/**
	 * Current stage, shared by all instances because it is static, and overwritten from storage on
	 * every constructor call.
	 */
	protected static int _iStage = 1;
	/**
	 * Row i lists the helper sprite types for stage i + 1, in the order __doGetSpr offers them; a
	 * row may be empty.
	 */
	private static SpriteType[][] table = {
		 {SpriteType.SPRITE_TEXT_RECT, SpriteType.SPRITE_ARROW_UP}
		,{}
		,{SpriteType.SPRITE_TEXT_RECT, SpriteType.SPRITE_ARROW_UP}
		,{}
		,{SpriteType.SPRITE_ARROW_UP, SpriteType.SPRITE_TEXT_RECT}
		,{SpriteType.SPRITE_EVIL_RANGED_TROOPER}
		,{SpriteType.SPRITE_ARROW_LEFT}
		,{SpriteType.SPRITE_ARROW_UP}
		,{}
		
	};
	/**
	 * List copy of table, built lazily; it stays null until __doPrepareSpritesByStage runs.
	 */
	private static ArrayList<ArrayList<SpriteType>> __sprtypeTutByStage = null;
	/**
	 * Esto tiene que corresponder al arreglo __sprtypeTutByStage de arriba.
	 */
	private static String __desc[][] = {
		 {"Drag Ranged troop and drop in battlefield.", ""}
		,{"", ""}
		,{"Drag Ranged troop and drop. They walk and go into trench.", ""}
		,{"", "Drop more troops and take foe flag."}
		,{"", "Drop ranged and go into trench. Enemy attacks."}
		,{"", ""}
		,{"", ""}
		, {""}, {"",""}
	};	
	protected ITimer _timer = null;
	protected SpriteManager _sprMan;
	/**
	 * Pairs a sprite type with its tutorial text, as built by __doGetSprInfo.
	 */
	public class SpriteInfo {
		public SpriteType sprType;
		public String Desc;
		public SpriteInfo(SpriteType SpriteType, String desc){
			sprType = SpriteType;
			Desc = desc;
		}
		
	}
	/**
	 * Refilled by _doPrepareStageInfo on each construction; entry i configures stage i + 1.
	 */
	private static StageInfo [] __stages = new StageInfo[_stageMax];
	
	/**
	 * sprType and evenType are the conditions _checkStageCondition tests, and the other fields
	 * configure trenches, enemy AI and home for the stage.
	 */
	public class StageInfo {
		public SpriteType sprType;
		public EventType evenType;
		public int numTrench;
		public int numTrenchFoe;
		public boolean bEnemyIAOn;
		public boolean bHome;
		private ArrayList<String> __spriteDesc;
		public ArrayList<String> get__spriteDesc() {
			return __spriteDesc;
		}

		public void set__spriteDesc(ArrayList<String> __spriteDesc) {
			this.__spriteDesc = __spriteDesc;
		}

		public StageInfo(SpriteType spriteType, EventType e, int numTrench, int numTrenchFoe, boolean bEnemyIAOn, boolean bHome){
			this.sprType = spriteType;
			this.evenType = e;
			this.numTrench = numTrench;
			this.numTrenchFoe = numTrenchFoe;
			this.bEnemyIAOn = bEnemyIAOn;
			this.bHome = bHome;
		}
	}
	
	/**
	 * _sprMan must be assigned first because ReadTutorialStage reads its context; the stored stage
	 * then replaces the shared counter before the stage table is rebuilt.
	 */
	public TutorialManager(SpriteManager sprMan){
		_sprMan = sprMan;
		setStage(ReadTutorialStage());
		_doPrepareStageInfo();
	}
	
	/**
	 * Stage 1 waits for a ranged trooper with any event, and stages 2 to 7 wait for an event type.
	 * Stage 8 again waits for a ranged trooper, with enemy AI on. Stage 7 alone sets bHome.
	 */
	protected void _doPrepareStageInfo(){
		__stages[0] = new StageInfo(SpriteType.SPRITE_RANGED_TROOPER, null, 0, 
			0, false, false
		);
		__stages[1] = new StageInfo(null, EventType.TIMING, 0, 0, false, false);
		__stages[2] = new StageInfo(null, EventType.INTO_TRENCH, 1, 0, false, false);
		__stages[3] = new StageInfo(null, EventType.TIMING, 1, 0, false, false);
		__stages[4] = new StageInfo(null, EventType.INTO_TRENCH, 1, 0, false, false);
		__stages[5] = new StageInfo(null, EventType.TIMING, 1, 0, false, false);
		__stages[6] = new StageInfo(null, EventType.PLAY, 1, 0, false, true);
		__stages[7] = new StageInfo(SpriteType.SPRITE_RANGED_TROOPER, null, 0, 
			0, true, false
		);
		
		// Math.min(9, 8) gives descriptions to all 8 stages and leaves the last __desc row unused;
		// each StageInfo gets its own list.
		for(int i = 0; i < Math.min(__desc.length, __stages.length); i++){
			ArrayList<String> arDesc = new ArrayList<String>();
			for (int j =0; j < __desc[i].length; j++)
				arDesc.add(__desc[i][j]);
			__stages[i].set__spriteDesc(arDesc);
		}
	}
	
	/**
	 * Obtiene el etapa del juego
	 */
	public static int getStage(){
		return _iStage;
	}
	
	public static void setStage(int i){
		_iStage = i;
	}
	
	/**
	 * Incrementa la etapa
	 */
	public void incStage(SpriteType sprType, EventType even){
		// Nothing advances while the stage is 0.
		if (_iStage > 0 && _checkStageCondition(sprType, even)){
			// after the last stage the counter wraps to 0, which ends the tutorial
			_iStage = (_iStage + 1) % (STAGE_MAX + 1); 
			// Persisting right after the advance lets the next construction resume at the new
			// stage.
			WriteTutorialStage();				
		}
	}
	
	/**
	 * With sprType set, the reported type must match, and so must the event when evenType is also
	 * set. Without sprType, a matching event or any WIN passes. Example: at stage 3 (INTO_TRENCH,
	 * no sprType), INTO_TRENCH or WIN advances, but TIMING does not.
	 */
	protected boolean _checkStageCondition(SpriteType sprType, EventType even){
		boolean result = false;
		if (getStage() - 1 < __stages.length){
			StageInfo stage = __stages[getStage() - 1];
			if (stage.sprType != null){
				if (stage.sprType == sprType){
					if (stage.evenType != null){
						if (stage.evenType == even) {
							result = true;
						}						
					} else
						result = true;
				}
				
			} else {
				if (stage.evenType == even)
					result = true;
				else if (even == EventType.WIN) result = true;
			}
				
		}
		return result;
	}
		
	/**
	 * Outside the tutorial the enemy AI is on; inside it, only stage 8 turns it on.
	 */
	public boolean isIAEnabled(){
		StageInfo si = getStageInfo();
		boolean result = true;
		if (si != null) result = si.bEnemyIAOn;
		return result;
	}
	
	public boolean isTutorialEnabled(){
		return getStage() > 0;
	}
	
	/**
	 * arrSprType is an out-parameter. Its first slot receives the helper sprite to show, or null
	 * when the tutorial is off or no helper is left. The return value tells whether the tutorial
	 * is active.
	 */
	public boolean getSpr(SpriteType[] arrSprType){
		boolean bTutorial = getStage() > 0;
		if (bTutorial){
			SpriteType spritetypeResult = __doGetSpr();
			arrSprType[0] = spritetypeResult;
		} else arrSprType[0] = null;
		return bTutorial;
	}
	
	/**
	 * Stage n maps to __stages[n - 1], and the result is null when the tutorial is off.
	 */
	public StageInfo getStageInfo(){
		boolean bTutorial = getStage() > 0;
		return bTutorial ? __stages[getStage() - 1] : null;
	}
	
	public SpriteInfo GetSprInfo(SpriteType sType){
		return __doGetSprInfo(sType);
	}
	
	/**
	 * numTrench needs at least two slots, receiving the own trench count and then the foe trench
	 * count. Both slots are left untouched when the tutorial is off.
	 */
	public boolean getTrench(int[] numTrench){
		boolean bTutorial = getStage() > 0;
		if (bTutorial && getStage() - 1 < __stages.length){
			bTutorial = true;
			numTrench[0] = __stages[getStage() - 1].numTrench;
			numTrench[1] = __stages[getStage() - 1].numTrenchFoe;
		}
		return bTutorial;
	}
		
	/**
	 * Takes a copy of the stage row, drops each type that already has sprites in the
	 * SpriteManager, and returns the first type left. Example: at stage 1, row {TEXT_RECT,
	 * ARROW_UP} with a TEXT_RECT present yields ARROW_UP, and with both present yields null.
	 */
	private SpriteType __doGetSpr(){
		__doPrepareSpritesByStage();
		List<SpriteType> lstsprtypeSprites = __getSprByStage();
		SpriteType spritetypeResult;
		if (lstsprtypeSprites != null){
			Iterator<SpriteType> itSpriteType = lstsprtypeSprites.iterator();
			while (itSpriteType.hasNext()){
				SpriteType sprType = itSpriteType.next();
				if (_sprMan.GetSpritesByType(sprType).size() > 0)
					itSpriteType.remove();
			}
			if (lstsprtypeSprites.size() > 0){
				Iterator<SpriteType> iter = lstsprtypeSprites.iterator();
				spritetypeResult = iter.next();
			} else spritetypeResult = null;
		} else spritetypeResult = null;		
		return spritetypeResult;
		
	}

	/**
	 * The column where sType sits picks the text at the same column of __desc. For example, at
	 * stage 5 TEXT_RECT is column 1, which gives the into-trench hint. The result is null if sType
	 * is absent; if sType appears twice, the last column wins.
	 */
	private SpriteInfo __doGetSprInfo(SpriteType sType){
		SpriteInfo spritetypeResult = null;
		List<SpriteType> lstsprtypeSprites = __getSprByStage();
		if (lstsprtypeSprites != null){
			Iterator<SpriteType> itSpriteType = lstsprtypeSprites.iterator();
			int index = 0;
			while (itSpriteType.hasNext()){
				SpriteType sprType = itSpriteType.next();
				
				if (sprType == sType) {
					String strDesc = __desc[getStage()-1][index];
					spritetypeResult = new SpriteInfo(sprType, strDesc);
				}
				index++;
			}
		}
		return spritetypeResult;		
	}
	
	/**
	 * Built only once, because the field is static and checked for null.
	 */
	private void __doPrepareSpritesByStage(){
		if (__sprtypeTutByStage == null){
			__sprtypeTutByStage = new ArrayList<ArrayList<SpriteType>>();
			for(int row = 0; row < table.length; row++){
				ArrayList<SpriteType> lstsprtypeSprites = new ArrayList<SpriteType>();
				for(int col = 0; col < table[row].length; col++){
					lstsprtypeSprites.add(table[row][col]);
				}
				__sprtypeTutByStage.add(lstsprtypeSprites);
			}
		}
	}
	
	public List<SpriteType> __getSprByStage(){
		// Clamps the stage to the last cached row. Returning a copy lets __doGetSpr remove entries
		// without altering the cache.
		List<SpriteType> sprLst = __sprtypeTutByStage.get(Math.min(getStage() - 1, __sprtypeTutByStage.size() - 1));
		List<SpriteType> sprResult = new ArrayList<SpriteType>(sprLst.size());
		for (SpriteType item : sprLst)
			sprResult.add(item);
		return sprResult;
	}
	
	/**
	 * Stores the stage as decimal text; the SpriteManager context must be a MainActivity.
	 */
	public void WriteTutorialStage(){ 
		 int iStage = getStage();
		 MainStorage.WriteTutorialStage((MainActivity)_sprMan.__Context, Integer.toString(iStage));
	}    

	/**
	 * An empty stored string starts the tutorial at stage 1. Any read or parse exception leaves 0,
	 * which turns the tutorial off.
	 */
	public int ReadTutorialStage(){ 
		int result = 0;
		try {
			String sStage = MainStorage.ReadTutorialStage((MainActivity)_sprMan.__Context);
			if ("".equals(sStage))
				result = 1;
			else
				result = Integer.parseInt(sStage);
		} catch (Exception e) {
		} 
		return result;
	}

}
