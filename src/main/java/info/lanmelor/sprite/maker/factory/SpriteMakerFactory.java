/*
 * Turns a SpriteType into the ISpriteMaker that builds it. The enum name is split on underscores
 * and rebuilt either into a maker class name, which is loaded by reflection with a Context
 * constructor, or into a parameter. After a PARAM part, the parameter is a lower-case name plus
 * optional column and row counts, and it goes to one of two generic makers. If any reflective step
 * throws, a fixed switch supplies the maker for a few known types, and any other type yields null.
 */
package info.lanmelor.sprite.maker.factory;

import android.content.Context;
import android.content.res.Resources;

import info.lanmelor.common.IContextClass;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.maker.ISpriteMaker;
import info.lanmelor.sprite.maker.SpriteMakerBullet;
import info.lanmelor.sprite.maker.SpriteMakerBulletFlame;
import info.lanmelor.sprite.maker.SpriteMakerFlag;
import info.lanmelor.sprite.maker.SpriteMakerFlame;
import info.lanmelor.sprite.maker.SpriteMakerKnifeTrooper;
import info.lanmelor.sprite.maker.SpriteMakerOfficer;
import info.lanmelor.sprite.maker.SpriteMakerRanged2;

import java.lang.reflect.Constructor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *SpriteType naming conventions
 *SPRITE_<ClassName> maps to info.lanmelor.sprite.maker.SpriteMaker<ClassName>
 *SPRITE_<Name>_PARAM_<Param>_H<ColumnSize>_V<RowSize> maps to SpriteMakerGenericParamHV
 *SPRITE_<Name>_PARAM_<Param> maps to SpriteMakerGenericParam
 * */
public class SpriteMakerFactory implements IContextClass 
{
	/**
	 * Context passed to every maker this factory creates.
	 */
	private Context __Context;
	
	public SpriteMakerFactory(Context context)
	{
		__Context = context;
	}
	
	public Resources getResources()
	{
		return __Context.getResources();
	}
	
	public ISpriteMaker getSpriteMaker(SpriteType spriteType) 
	{
		boolean bClassNotFound = false;
		boolean bParamFound = false;
		String className = "";
		String paramName = "";
		int rows = 0;
		int cols = 0;
		
		String name = spriteType.name();
		// Each part must be non-empty, since substring(0,1) below needs at least one character.
		// That step runs outside the try, so its failure is not caught here.
		String array_spt[] =  name.split("_");
		for (String element : array_spt) 
		{
			element = element.toLowerCase();
			// Each part becomes one capital followed by lower case: "KNIFE" turns into "Knife", so
			// SPRITE_KNIFE_TROOPER builds "SpriteMakerKnifeTrooper".
			element = element.substring(0,1).toUpperCase() + element.substring(1);				
			if (element.equals("Sprite"))
			{
				element = "SpriteMaker";
			}
			else
			{
				if (element.equals("Param"))
				{
					// From here on, parts go into paramName instead of className. The PARAM part
					// itself adds nothing.
					bParamFound = true;
					element = "";
				}					
				else
				{
					if (bParamFound)
					{
						// After the casing step only the first character can be upper case, so H
						// or V digits match only at the start of a part. "H4" sets cols to 4 and
						// "V2" sets rows to 2, and each such part is then left out of paramName.
						Pattern p = Pattern.compile("H[0-9]+");
					    Matcher m = p.matcher(element);
					    if (m.find()) 
					    {
					        cols = Integer.parseInt(m.group().substring(1,m.group().length()));
					        element = "";
					    }
					    else
					    {
					    	p = Pattern.compile("V[0-9]+");
						    m = p.matcher(element);
						    if (m.find()) 
						    {
						        rows = Integer.parseInt(m.group().substring(1,m.group().length()));
						        element = "";
						    }					    	
					    }					
					}
				}
			}
			
			if (bParamFound == false)
			{
				className += element;			
			}
			else
			{
				if (!(element.equals("")))
				{
					// The remaining parts are lower-cased and joined with underscores. For
					// example, SPRITE_X_PARAM_BIG_TANK_H4_V2 gives paramName "big_tank", cols 4
					// and rows 2.
					paramName +=(paramName.length() > 0 ? "_" + element.toLowerCase() : element.toLowerCase());
				}
			}
		}
		ISpriteMaker iSpriteMaker = null;
		
		try 
		{
			if (!bParamFound)
			{
				Class<?> spriteMakerBaseClassDefinition = 
					Class.forName("info.lanmelor.sprite.maker." + className);
				Constructor<?> spriteMakerBaseConstructor = spriteMakerBaseClassDefinition.getConstructor(new Class[] {Context.class});				
				iSpriteMaker =	(ISpriteMaker)spriteMakerBaseConstructor.newInstance(__Context);
				
			}
			else
			{
				// The column-and-row maker is used only when both counts are positive. A name with
				// only H or only V goes to the plain parameter maker.
				if (cols > 0 && rows > 0)
				{
					Class<?> spriteMakerBaseClassDefinition = 
							Class.forName("info.lanmelor.sprite.maker.SpriteMakerGenericParamHV");
					Constructor<?> spriteMakerBaseConstructor = spriteMakerBaseClassDefinition.getConstructor(new Class[] {Context.class,String.class,Integer.TYPE,Integer.TYPE});
					iSpriteMaker =	(ISpriteMaker)spriteMakerBaseConstructor.newInstance(__Context,paramName,cols,rows);					
				}
				else
				{
					Class<?> spriteMakerBaseClassDefinition = 
							Class.forName("info.lanmelor.sprite.maker.SpriteMakerGenericParam");			
					Constructor<?> spriteMakerBaseConstructor = spriteMakerBaseClassDefinition.getConstructor(new Class[] {Context.class,String.class});				
					iSpriteMaker =	(ISpriteMaker)spriteMakerBaseConstructor.newInstance(__Context,paramName);
				}
			}
		 }
		catch (Exception e)
		{
			// Any failure in class lookup, constructor lookup, construction or the cast ends up
			// here and switches to the fixed table below.
			bClassNotFound = true;
		}

		if (bClassNotFound)
		{			
			// Only types whose reflective lookup failed reach this table. For example,
			// SPRITE_EVIL_FLAG would look for SpriteMakerEvilFlag, and if that fails it shares
			// SpriteMakerFlag with SPRITE_FLAG.
			switch (spriteType) 
			{
			case SPRITE_FLAG:
			case SPRITE_EVIL_FLAG:	
				iSpriteMaker =	new SpriteMakerFlag(__Context);
				break;
			case SPRITE_BULLET:
				iSpriteMaker =	new SpriteMakerBullet(__Context);
				break;
			case SPRITE_FLAME_THROWER:
				iSpriteMaker =	new SpriteMakerFlame(__Context);
				break;
			case SPRITE_BULLET_FLAME:
				iSpriteMaker =	new SpriteMakerBulletFlame(__Context);
				break;
			case SPRITE_KNIFE_TROOPER:
			case SPRITE_EVIL_KNIFE_TROOPER:
				iSpriteMaker =	new SpriteMakerKnifeTrooper(__Context);
				break;
			case SPRITE_RANGED_TROOPER:
				iSpriteMaker = new SpriteMakerRanged2(__Context);
				break;	
			case SPRITE_OFFICER:
				iSpriteMaker = new SpriteMakerOfficer(__Context);
				break;
				
			default:
				// A type with neither a reflectable maker nor a case here gives null, so callers
				// must check the result.
				iSpriteMaker = null;
				break;
			}
		}	
		
		return iSpriteMaker;
	}
}
