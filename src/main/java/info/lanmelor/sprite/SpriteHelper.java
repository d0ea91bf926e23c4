/*
 * Holds static rules that map a sprite type to gameplay figures and interface choices. Most rules
 * are switch tables over the enum, with a shared default for types they do not list. The
 * friend-or-foe rule also tests the enum name text. The trench search walks a linked list of
 * sprites, and the card lookup loads and registers its drawable the first time a label is
 * requested.
 */
package info.lanmelor.sprite;

import android.graphics.drawable.Drawable;

import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.manager.BitmapManager;
import info.lanmelor.sprite.physical.PhysicalHelper;

public class SpriteHelper {
	/**
	 * Returns the energy a type costs, with GameManager.DEFAULT_ENERGY_SPENT for unlisted types.
	 * Gas shares the ranged cost and sturmtruppen share the flame cost; the listed equipment costs
	 * a flat 10, and the arrow and text helpers cost nothing.
	 */
	public static int getEnergy(SpriteType spriteType)
	{
	    int energy = GameManager.DEFAULT_ENERGY_SPENT; // default
	    switch (spriteType) {
	    // Close combat
	    case SPRITE_OFFICER:
	    case SPRITE_EVIL_OFFICER:
	        energy = GameManager.OFFICER_ENERGY_SPENT;
	        break;
	    case SPRITE_KNIFE_TROOPER:
	    case SPRITE_EVIL_KNIFE_TROOPER:
	        energy = GameManager.KNIFE_TROOPER_ENERGY_SPENT;
	        break;
	    // Ranged
	    case SPRITE_RANGED_TROOPER:
	    case SPRITE_EVIL_RANGED_TROOPER:
	    case SPRITE_GAS:
	    case SPRITE_EVIL_GAS:
	    	energy = GameManager.RANGED_TROOPER_ENERGY_SPENT;
	        break;
	    case SPRITE_FLAME_THROWER:
	    case SPRITE_EVIL_FLAME_THROWER:
	    case SPRITE_STURMTRUPPEN:
	    case SPRITE_EVIL_STURMTRUPPEN:
	        energy = GameManager.FLAME_ENERGY_SPENT;
	        break;

	    // Equipments
	    case SPRITE_GASMASK:
	    case SPRITE_EVIL_GASMASK:
	    case SPRITE_BARBEDWIRE:
	    case SPRITE_PLIERS:
	    case SPRITE_EVIL_PLIERS:
	        energy = 10;
	        break;

	    case SPRITE_ARROW_LEFT:
	    case SPRITE_ARROW_UP:
	    case SPRITE_TEXT_RECT:
	    	energy = 0;
	    	break;
	    default:
	        break;
	    }

	    return energy;
	}
	
	/**
	 * The five listed pairs of types each get their own Sprite life constant; every other type
	 * falls back to Sprite.DEFAULT_LIFE.
	 */
	public static int getLife(SpriteType spriteType)
	{
	    int life;
	    switch (spriteType) {
	    case SPRITE_OFFICER:
	    case SPRITE_EVIL_OFFICER:
	        life = Sprite.DEFAULT_LIFE_OFFICER;
	        break;
	    case SPRITE_COLONEL:
	    case SPRITE_EVIL_COLONEL:
	        life = Sprite.DEFAULT_LIFE_COLONEL;
	        break;
	    case SPRITE_TANKMKI:
	    case SPRITE_EVIL_TANKMKI:
	        life = Sprite.DEFAULT_LIFE_TANKMKI;
	        break;
	    case SPRITE_MACHINEGUN:
	    case SPRITE_EVIL_MACHINEGUN:
	        life = Sprite.DEFAULT_LIFE_MACHINEGUN;
	        break;
	    case SPRITE_BUNKER:
	    case SPRITE_EVIL_BUNKER:
	        life = Sprite.DEFAULT_LIFE_BUNKER;
	        break;
	    default:
	        life = Sprite.DEFAULT_LIFE;
	        break;
	    }

	    return life;
	}

	/**
	 * Scores a type in two passes: a default based on the name, then a switch that overrides
	 * specific types. For example, SPRITE_EVIL_GASMASK first gets VERY_EVIL from its name and is
	 * then reset to 0, while SPRITE_EVIL_FLAG ends with FLAG_EVIL.
	 */
	public static int getFriendOrFoe(SpriteType spriteType) {
		int fofResult = Sprite.VERY_GOOD; // 100 : friend, -100 : foe.
		
		String name = spriteType.name();
		
		// This is a substring test run before the BULLET test, so a name containing both EVIL and
		// BULLET counts as a foe.
		if (name.indexOf("EVIL") >= 0) {
			fofResult = Sprite.VERY_EVIL;
		}
		else if (name.indexOf("BULLET") >= 0 || spriteType == SpriteType.SPRITE_MINE || spriteType == SpriteType.SPRITE_BARBEDWIRE ||
				spriteType == SpriteType.SPRITE_ARROW_LEFT ||
				spriteType == SpriteType.SPRITE_ARROW_UP ||
				spriteType == SpriteType.SPRITE_TEXT_RECT) {
			// Bullets, the mine, barbed wire and the arrow and text helpers score as neutral
			// unless the switch below overrides them.
			fofResult = 0;
		}
		
		switch (spriteType) {
        case SPRITE_OFFICER:
        	fofResult = Sprite.VERY_GOOD;
			break;
        case SPRITE_KNIFE_TROOPER:
        	fofResult = Sprite.MELEE_GOOD;
        	break;
        case SPRITE_EVIL_KNIFE_TROOPER:
        	fofResult = Sprite.MELEE_EVIL;
        	break;
        case SPRITE_RANGED_TROOPER:
        	fofResult = Sprite.VERY_GOOD;
			break;
        case SPRITE_EVIL_RANGED_TROOPER:
        	fofResult = Sprite.VERY_EVIL;
        	break;
        case SPRITE_FLAME_THROWER:
        	fofResult = Sprite.VERY_GOOD;
			break;
    case SPRITE_GASMASK:
    case SPRITE_EVIL_GASMASK:
    case SPRITE_PLIERS:
    case SPRITE_EVIL_PLIERS:
    	fofResult = 0;
    	break;
    case SPRITE_EVIL_FLAG:
    	fofResult = Sprite.FLAG_EVIL;
    	break;
		default:
			break;
		}
		
		return fofResult;
	}
	
	/**
	 * Uses the sprite's own score. Life bars are hidden for neutral sprites other than barbed
	 * wire, and for the listed equipment, interface and flag types. A bullet scores 0 and returns
	 * false. Barbed wire also scores 0 but goes on to the switch, is not listed there, and returns
	 * true.
	 */
	public static boolean displayLife(Sprite sprite) {
		boolean result = true; // default
		if (sprite.getFriendOrFoe() == 0 && sprite.getSpriteType() != SpriteType.SPRITE_BARBEDWIRE) {
			result = false;
		}
		else {
			switch (sprite.getSpriteType()) {
			case SPRITE_GASMASK:
			case SPRITE_EVIL_GASMASK:
			case SPRITE_PLIERS:
			case SPRITE_EVIL_PLIERS:
			case SPRITE_ARROW_UP:
			case SPRITE_TEXT_RECT:
			case SPRITE_EVIL_FLAG:
			case SPRITE_FLAG:
				result = false;
				break;
			default:
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * True only for the nine listed types, so SPRITE_EVIL_GASMASK, SPRITE_EVIL_TANKMKI and
	 * SPRITE_EVIL_MACHINEGUN return false.
	 */
	public static boolean isEquipment(Sprite sprite)
	{
	    boolean result = false;
	    switch (sprite.getSpriteType()) {
	    case SPRITE_GASMASK:
	    case SPRITE_BARBEDWIRE:
	    case SPRITE_TANKMKI:
	    case SPRITE_MACHINEGUN:
	    case SPRITE_MINE:
	    case SPRITE_GASPHOSGENE:
	    case SPRITE_SNIPPER:
	    case SPRITE_RIFLEGRENADE:
	    case SPRITE_MP18:
	        result = true;
	        break;
	    default:
	        break;
	    }

	    return result;
	}

	/**
	 * Walks the list that starts at spriteTrench.firstSprite() and follows getNextSprite. It keeps
	 * the trench with the strictly smallest distance to sprite, so on a tie the earlier one wins.
	 * An empty list leaves spriteTrench as the result. The method returns null when the chosen
	 * trench already has an associated trench sprite, and spriteTrench must not be null.
	 */
	public static Sprite findNearestTrench(Sprite sprite, Sprite spriteTrench)
	{
	    Sprite result = spriteTrench; // default
	    double distMin = Double.MAX_VALUE;
	    
	    Sprite test = spriteTrench.firstSprite();
	    
	    while (test != null)	// walk the trench list
	    {
	    	
	        if (distMin < 0)
	        {
	            distMin = PhysicalHelper.Distance(sprite.getPosition(), spriteTrench.getPosition());
	        }

	        double distTemp = PhysicalHelper.Distance(sprite.getPosition(), test.getPosition());
	        if (distTemp < distMin)
	        {
	            distMin = distTemp;
	            result = test;
	        }

	        test = test.getNextSprite();

	    }

	    // Nearest trench is already taken
	    if (result.getAssociatedTrenchSprite() != null) {
	    	result = null;
	    }
	    
	    return result;

	}

	/**
	 * Returns the bitmap label of the card shown while dragging a type, or an empty string for
	 * types that have no card. The machine gun and the bunker share one icon.
	 */
	public static String getCardDragDrop(SpriteType spriteType, MainGameView mgv) {
		String label = "";
		int resId = -1;
		
		switch (spriteType) {
		case SPRITE_OFFICER:
			label = "icon_lieutenant90";
			resId = R.drawable.icon_lieutenant90;
			break;
		case SPRITE_KNIFE_TROOPER:
			label = "icon_melee90";
			resId = R.drawable.icon_melee90;
			break;
		case SPRITE_RANGED_TROOPER:
			label = "icon_ranged90";
			resId = R.drawable.icon_ranged90;
			break;
		case SPRITE_GAS:
			label = "icon_gas80";
			resId = R.drawable.icon_gas80;
			break;
		case SPRITE_FLAME_THROWER:
			label = "icon_ft90";
			resId = R.drawable.icon_ft90;
			break;
		case SPRITE_STURMTRUPPEN:
			label = "icon_sturm80";
			resId = R.drawable.icon_sturm80;
			break;
		case SPRITE_GASMASK:
			label = "card_gasmask90";
			resId = R.drawable.card_gasmask90;
			break;
		case SPRITE_BARBEDWIRE:
			label = "card_barbed90";
			resId = R.drawable.card_barbed90;
			break;
		case SPRITE_PLIERS:
			label = "card_pliers90";
			resId = R.drawable.card_pliers90;
			break;
		case SPRITE_COLONEL:
			label = "card_colonel90";
			resId = R.drawable.card_colonel90;
			break;
		case SPRITE_TANKMKI:
			label = "card_mkiv90";
			resId = R.drawable.card_mkiv90;
			break;
		case SPRITE_MACHINEGUN:
			label = "icon_machine90";
			resId = R.drawable.icon_machine90;
			break;
		case SPRITE_BUNKER:
			label = "icon_machine90";
			resId = R.drawable.icon_machine90;
			break;
		case SPRITE_MINE:
			label = "card_mine90";
			resId = R.drawable.card_mine90;
			break;
		case SPRITE_GASPHOSGENE:
			label = "card_phosgen90";
			resId = R.drawable.card_phosgen90;
			break;
		case SPRITE_SNIPPER:
			label = "card_snipper90";
			resId = R.drawable.card_snipper90;
			break;
		case SPRITE_RIFLEGRENADE:
			label = "card_riflegran90";
			resId = R.drawable.card_riflegran90;
			break;
		case SPRITE_MP18:
			label = "card_mp18_90";
			resId = R.drawable.card_mp18_90;
			break;
			
		case SPRITE_MINENW76:
			label = "icon_mw76_90";
			resId = R.drawable.icon_mw76_90;
			break;
		case SPRITE_SHRAPNEL:
			label = "card_shrapnel90";
			resId = R.drawable.card_shrapnel90;
			break;
		case SPRITE_MINENW25:
			label = "card_mw25_90";
			resId = R.drawable.card_mw25_90;
			break;
			
		case SPRITE_TEXT_RECT:
			break;
		case SPRITE_ARROW_LEFT:
			break;
		case SPRITE_ARROW_UP:
			break;
		default:
			break;
		}

		// Check if already added.
		if (!label.equals("") && BitmapManager.checkBitmap(label, 0, 0) == false) {
			// On the first request for a label, the resource is loaded through the view's context
			// and registered with BitmapManager at 0, 0. Later requests find the label through
			// checkBitmap and load nothing.
			Drawable d = mgv.__context.getResources().getDrawable(resId);
			BitmapManager.addBitmap(label, 0, 0, d);	
			
			// The alpha is set, after registration, on the same Drawable object that was passed to
			// addBitmap.
			d.setAlpha(GameManager.dragAlpha);
		}
		
		return label;
	}

}
