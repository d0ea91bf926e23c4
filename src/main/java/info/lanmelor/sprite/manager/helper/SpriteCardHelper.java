/*
 * Builds stat cards for playable sprite types. For each type in _sprtypCard at count 1, the static
 * initializer computes a map of energy, life, speed, damage, damage per second, range, attack area
 * and attack speed. It draws these from SpriteHelper and PhysicalHelper, scaled by GameManager's
 * levels, and records each type's card image resource. getCardDescription lazily pairs each map
 * with the title and text at the same array index, and recomputes a type when asked for a
 * different count. All state is static, and cached CardDescription objects are shared and changed
 * in place.
 */
package info.lanmelor.sprite.manager.helper;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper.CardDescription.SpriteCardProperty;
import info.lanmelor.sprite.physical.PhysicalHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SpriteCardHelper {
	
	/**
	 * Built on the first getCardDescription call, with one shared, mutable entry per card type.
	 */
	private static HashMap<SpriteType, CardDescription> __hmCardDescription; 
	/**
	 * Entry i pairs with _sCardTitle[i] and _sCardDescription[i], so the three arrays must keep
	 * the same length and order.
	 */
	private static SpriteType[] _sprtypCard = {
		SpriteType.SPRITE_KNIFE_TROOPER, SpriteType.SPRITE_RANGED_TROOPER, SpriteType.SPRITE_FLAME_THROWER
		, SpriteType.SPRITE_OFFICER, SpriteType.SPRITE_MINENW76, SpriteType.SPRITE_GAS
		,SpriteType.SPRITE_STURMTRUPPEN, SpriteType.SPRITE_MINENW25, SpriteType.SPRITE_SHRAPNEL
		,SpriteType.SPRITE_COLONEL, SpriteType.SPRITE_MINE, SpriteType.SPRITE_MACHINEGUN
		,SpriteType.SPRITE_GASPHOSGENE, SpriteType.SPRITE_GASMASK,SpriteType.SPRITE_BARBEDWIRE
		,SpriteType.SPRITE_TANKMKI
		,SpriteType.SPRITE_SNIPPER, SpriteType.SPRITE_MP18, SpriteType.SPRITE_RIFLEGRENADE
	};
	private static String[] _sCardTitle = {"Melee troop", "Ranged troop", "Flame thrower", "Officer", "Minenwerfer 76mm", "Chloride"
		, "Sturmtruppen", "Minenwerfer 25cm", "Shrapnel"
		,"Colonel", "Mine", "Machine Gun"
		, "Gas phosgene", "Gas mask", "Barbed wire"
		,"Tank Mkiv", "Snipper", "MP18", "Rifle Grenade"
	};
	private static String[] _sCardDescription = {
		"Melee troop to fight in close combat", "Ranged troop that fires a gun", "Equiped with a flame thrower, deadly in short"
		, "Officer troop that other follows", "Mortar deadly in short distance", "Cloud of gas that moves random"
		, "Trooper that throws grenades", "Heavy Mortar", "Artillery with antiperson shells"
		, "Others follow him", "Explodes when walked on", "Anti-person weapon"
		, "Deadly gas", "Prevents you for dying cause enemy gas", "Prevents troops from advance"
		,"Bullet proof armored vehicle", "Fires the othe side from long distance.", "Soldier equiped with sub-machine gun", "Launch grenades and moves."
	};
	/**
	 * Per-type stat maps from reCalc. LinkedHashMap keeps the insertion order ENERGY, LIFE, SPEED,
	 * DAMAGE, DPS, RANGE, ATTACK_AREA, ATTACK_SPEED.
	 */
	private static HashMap<SpriteType, LinkedHashMap<SpriteCardProperty, Float>> __hmCardProperty = 
			new HashMap<SpriteType, LinkedHashMap<SpriteCardProperty,Float>>();	
	/**
	 * Maps a SpriteType's int value to its card image resource; filled by reCalc.
	 */
	public static HashMap<Integer, Integer> __hmCardPDrawable = new HashMap<Integer, Integer>();	
	static {
		// reading this field makes sure SpriteManager is initialized before the cards are computed
		int grenadeFrames = SpriteManager.GRENADE_EXPLOSION_N_FRAMES;
		for (int i = 0; i < _sprtypCard.length; i++){
			// Skips types already computed, so a duplicate in _sprtypCard is calculated only once.
			if (!__hmCardProperty.containsKey(_sprtypCard[i])){
				reCalc(_sprtypCard[i], 1 );		
			}
				
		}		
	}
	/**
	 * Recalcula las propiedades de la tarjeta
	 */
	private static void reCalc(SpriteType _spritetype, int count){
		// count becomes a level that scales life and damage. Energy, speed, range, area and attack
		// speed are not scaled.
		int level = GameManager.getLevelByCount(count);
		if (_spritetype == SpriteType.SPRITE_MINE) _spritetype = SpriteType.SPRITE_MINE;
		LinkedHashMap<SpriteCardProperty, Float> hmPropVal = new LinkedHashMap<CardDescription.SpriteCardProperty, Float>();
		hmPropVal.put(SpriteCardProperty.ENERGY, SpriteHelper.getEnergy(_spritetype) * 1.0f);
		int life = GameManager.getLifeByLevel(SpriteHelper.getLife(_spritetype), level);
		hmPropVal.put(SpriteCardProperty.LIFE, life * 1.0f);
		// Temporary Sprite used for the speed, static-flag, AoE and attack-speed queries and for
		// the card image resource.
		Sprite sprite =  new Sprite(_spritetype, 100);
		
		float fSpeed = PhysicalHelper.getSpeed(sprite);
		// Static sprites show speed 0, whatever PhysicalHelper returns.
		if (sprite.getStatic()) 
			fSpeed = 0;
		hmPropVal.put(SpriteCardProperty.SPEED, fSpeed);
		int dmg = GameManager.getLifeIncrementByLevel(PhysicalHelper.getDamage(_spritetype), level);
		hmPropVal.put(SpriteCardProperty.DAMAGE, dmg * 1.0f);
		float total = 0f;
		// For AoE attackers, DPS is dmg × nFrames × (1000 / (FRAME_MSEC × nFrames)) × rep, so
		// nFrames cancels. Example: if FRAME_MSEC were 50, damage 2, 10 frames and attack speed 20
		// give 20 × 2 × 1 = 40.
		if (PhysicalHelper.throwsAoe(sprite) || PhysicalHelper.throwsMixedAoE(sprite)){
			int nFrames = PhysicalHelper.getAoeNFrames(sprite);
			if (!PhysicalHelper.throwsGas(sprite)){
				
				float dmg_total = dmg * nFrames;
				float total_to_time = 1000.0f / (MainActivity.FRAME_MSEC * nFrames);
				
				float rep = 1.0f;
				// For mines rep stays 1, so the figure is not multiplied by an attack rate.
				if (!PhysicalHelper.isMine(sprite))
					rep = 1000.0f / (MainActivity.FRAME_MSEC * PhysicalHelper.getAttackSpeed(sprite));
				total = dmg_total * total_to_time * rep;
				
			} else {
				// Gas counts its damage once per frame, which gives dmg × frames per second.
				total = dmg * 1000.0f / MainActivity.FRAME_MSEC;
			}				
			hmPropVal.put(SpriteCardProperty.DPS, total);
		} else {
			// Other attackers deal one hit every iFireSpeed frames, so DPS = dmg × 1000 /
			// (FRAME_MSEC × iFireSpeed).
			int iFireSpeed = PhysicalHelper.getAttackSpeed(sprite);
			// The machine gun counts three shots per cycle of one DEFAULT_FIRE_SPEED wait plus two
			// DEFAULT_MG_FIRE_SPEED waits, converted to per second.
			if (_spritetype == SpriteType.SPRITE_MACHINEGUN){
				float dmg_total = dmg * 3;
				float total_to_time = 1000.0f / (MainActivity.FRAME_MSEC * (Sprite.DEFAULT_FIRE_SPEED + Sprite.DEFAULT_MG_FIRE_SPEED * 2));				
				float rep = 1.0f;
				total += dmg_total * total_to_time * rep;
				hmPropVal.put(SpriteCardProperty.DPS, total);

			} else if (_spritetype == SpriteType.SPRITE_MP18 || _spritetype == SpriteType.SPRITE_EVIL_MP18
					|| _spritetype == SpriteType.SPRITE_COLONEL || _spritetype == SpriteType.SPRITE_EVIL_COLONEL){
				 // MP18 and colonel types count two shots per cycle of one DEFAULT_FIRE_SPEED wait
				 // plus one DEFAULT_MG_FIRE_SPEED wait.
				 float dmg_total = dmg * 2;
				 float total_to_time = 1000.0f / (MainActivity.FRAME_MSEC * (Sprite.DEFAULT_FIRE_SPEED + Sprite.DEFAULT_MG_FIRE_SPEED * 1));				
				 float rep = 1.0f;
			     total += dmg_total * total_to_time * rep;
			     hmPropVal.put(SpriteCardProperty.DPS, total);
			} else hmPropVal.put(SpriteCardProperty.DPS, dmg * 1000.0f / (MainActivity.FRAME_MSEC * iFireSpeed));
		}
		int fireDist = PhysicalHelper.getFireDist(_spritetype);
		hmPropVal.put(SpriteCardProperty.RANGE, fireDist * 1.0f);
		float area = PhysicalHelper.getAoEArea(_spritetype); 
		hmPropVal.put(SpriteCardProperty.ATTACK_AREA, area);
		//Velocidad de ataque order: mas mayor, mas espera
		float total_to_time = 1000.0f / MainActivity.FRAME_MSEC;
		int attack_speed = PhysicalHelper.getAttackSpeed(sprite);
		hmPropVal.put(SpriteCardProperty.ATTACK_SPEED, attack_speed * 1.0f / total_to_time);
		
		// Keyed by the type's int value and overwritten on every recalculation.
		__hmCardPDrawable.put(_spritetype.getValue(), sprite.getIdCardResource());
				
		// Replaces the shared map, so getCardDescription picks up these values for this type.
		__hmCardProperty.put(_spritetype, hmPropVal);		
	}
	
	/**
	 * Obtiene las propiedades de una carta
	 */
	public static CardDescription getCardDescription(SpriteType spriteType, int count){
		// The first call builds one CardDescription per card type from the count-1 stats of the
		// static initializer. Types outside _sprtypCard return null.
		CardDescription cardDescription = null;
		if (__hmCardDescription == null){
			__hmCardDescription = new HashMap<SpriteType, CardDescription>();
			for(int i = 0; i < _sprtypCard.length; i++){
				LinkedHashMap<SpriteCardProperty, Float> hmPropVal = null;
				if (__hmCardProperty.containsKey(_sprtypCard[i])){
					hmPropVal = __hmCardProperty.get(_sprtypCard[i]);
				}
				__hmCardDescription.put(_sprtypCard[i], 
					new CardDescription(_sCardTitle[i], _sCardDescription[i], hmPropVal)
				);
			}
		} 
		if (__hmCardDescription.containsKey(spriteType)){
			cardDescription = __hmCardDescription.get(spriteType);
			// The cached object itself is returned, so callers share it and see its stats change
			// when another count is requested; the copy constructor keeps a snapshot.
			cardDescription.sprType = spriteType;
			// Count starts at 1, so count 1 reuses the initial stats. Any other count reruns
			// reCalc and stores the new map and count.
			if (cardDescription.Count != count){
				reCalc(spriteType, count);
				__hmCardDescription.get(spriteType).Count = count;
				if (__hmCardProperty.containsKey(spriteType)){
					LinkedHashMap<SpriteCardProperty, Float> hmPropVal = __hmCardProperty.get(spriteType);
					__hmCardDescription.get(spriteType).hmPropVal = hmPropVal;
				}
			}
		}
		return cardDescription;
	}
	
	/**
	 * Card title and text plus a stat map, with Count recording which count the stats were
	 * computed for.
	 */
	public static class CardDescription {
		public SpriteType sprType;
		public int Count;
		public LinkedHashMap<SpriteCardProperty, Float> hmPropVal;
		public String Title;
		public String Description;
		public CardDescription(String title, String desc, LinkedHashMap<SpriteCardProperty, Float> hm){
			this.Title = title;
			this.Description = desc;
			this.Count = 1;
			this.hmPropVal = hm;
		}
		
		public enum SpriteCardProperty {
			ENERGY, LIFE, SPEED, DAMAGE, DPS, RANGE, CARD, ATTACK_SPEED, ATTACK_AREA
		};
		
		/**
		 * Copies the stat map into a new LinkedHashMap, so the copy keeps its values when the
		 * cached card is recalculated.
		 */
		public CardDescription(CardDescription cardDescription){
			this(cardDescription.Title, cardDescription.Description, null);
			this.sprType = cardDescription.sprType;
			this.Count = cardDescription.Count;
			if (cardDescription.hmPropVal != null){
				this.hmPropVal = new LinkedHashMap<SpriteCardProperty, Float>();
				this.hmPropVal.putAll(cardDescription.hmPropVal);
			}
		}
	};
}
