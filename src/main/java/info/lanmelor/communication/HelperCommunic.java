/*
 * Converts between game objects and text frames in which records are joined by "##" and the fields
 * of each record by ";". Builders turn a sprite list into enemy or own-sprite records, with either
 * absolute pixel positions or positions relative to a panel rectangle. Parsers first keep the text
 * after the first "=", then split it into records and convert each one into sprites, login data,
 * prices, counts or info arrays. Opponent sprites are mapped to their evil counterparts through
 * two lookup maps that all callers share, and these are built on the first translation.
 */
package info.lanmelor.communication;

import android.graphics.Rect;

import info.lanmelor.common.Point;
import info.lanmelor.game.GameManager;
import info.lanmelor.game.GameManager.CardInfo;
import info.lanmelor.game.GameManager.Data;
import info.lanmelor.game.GameManager.DataType;
import info.lanmelor.game.GameManager.ExchListInfo;
import info.lanmelor.game.GameManager.GameType;
import info.lanmelor.game.GameManager.PlayerInfo;
import info.lanmelor.game.GameManager.TVListInfo;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HelperCommunic {
	/**
	 * Separates records in both built and parsed frames; it is also the prefix of CAMPAIGN_DATA.
	 */
	public static final String COMMAND_SEP_UPLOAD = "##";
	/**
	 * Request templates take the form name;count;values, where count matches the number of
	 * placeholders that follow, e.g. card_login has one %s and two %d, so 3.
	 */
	public static final String CARD_LOGIN = "card_login;3;%s;%d;%d";
	public static final String GOLD_LOGIN = "gold_login;2;%s;%d";
	/**
	 * Begins with the record separator, so appending this to an existing frame adds one more
	 * record.
	 */
	public static final String CAMPAIGN_DATA = "##campaign;5;%s;%d;%d;%d;%d";
	public static final String LOGIN = "login;1;%s";
	public static final String LOGIN_DATA = "login_data;1;%s";
	public static final String PRICE_LIST = "price_list;0";
	public static final String COUNT_USER = "count_user;0";
	public static final String HALL_OF_FAME = "return_user;0";
	public static final String EXCHANGE_LIST = "return_exch;1;%s";
	public static final String TV_LIST = "return_tv;0";
	public static final String NEW_GAME = "new_game;1;%s";
	
	//en el caso de las cartas los Sprite se usan para almacenar otro dato .. el número de cartas
	
	//esto se utiliza en el caso de cargar el juego en azul, translatando las particiones azules en rojas
	private static SpriteType[] __goodSpriteTypes = { SpriteType.SPRITE_BARBEDWIRE, SpriteType.SPRITE_COLONEL, SpriteType.SPRITE_FLAG, SpriteType.SPRITE_FLAME_THROWER,
		SpriteType.SPRITE_GAS, SpriteType.SPRITE_GASPHOSGENE, SpriteType.SPRITE_KNIFE_TROOPER, SpriteType.SPRITE_MACHINEGUN, SpriteType.SPRITE_MINE,
		SpriteType.SPRITE_MINENW25,
		SpriteType.SPRITE_MINENW76, SpriteType.SPRITE_MP18, SpriteType.SPRITE_OFFICER, SpriteType.SPRITE_RANGED_TROOPER, SpriteType.SPRITE_RIFLEGRENADE,
		SpriteType.SPRITE_SHRAPNEL, SpriteType.SPRITE_SNIPPER, SpriteType.SPRITE_STURMTRUPPEN, SpriteType.SPRITE_TANKMKI };
	
	/**
	 * Read index by index against __goodSpriteTypes and needs at least as many entries; types
	 * listed at the same index in both arrays, such as SPRITE_BARBEDWIRE, map to themselves.
	 */
	private static SpriteType[] __evilSpriteTypes = { SpriteType.SPRITE_BARBEDWIRE, SpriteType.SPRITE_EVIL_COLONEL, SpriteType.SPRITE_EVIL_FLAG, SpriteType.SPRITE_EVIL_FLAME_THROWER,
		SpriteType.SPRITE_EVIL_GAS, SpriteType.SPRITE_GASPHOSGENE, SpriteType.SPRITE_EVIL_KNIFE_TROOPER, SpriteType.SPRITE_EVIL_MACHINEGUN, SpriteType.SPRITE_MINE,
		SpriteType.SPRITE_EVIL_MINENW25,
		SpriteType.SPRITE_EVIL_MINENW76, SpriteType.SPRITE_EVIL_MP18, SpriteType.SPRITE_EVIL_OFFICER, SpriteType.SPRITE_EVIL_RANGED_TROOPER, SpriteType.SPRITE_EVIL_STURMTRUPPEN,
		SpriteType.SPRITE_EVIL_SHRAPNEL, SpriteType.SPRITE_EVIL_SNIPPER, SpriteType.SPRITE_EVIL_STURMTRUPPEN, SpriteType.SPRITE_EVIL_TANKMKI };

	
	/**
	 * Both maps stay null until the first translate call builds them.
	 */
	protected static Map<SpriteType, SpriteType> _hmGoodToEvil = null;
	protected static Map<SpriteType, SpriteType> _hmEvilToGood = null;
		
	/**
	 * Returned by the translators for any type that has no entry in the matching map.
	 */
	protected static SpriteType _defaultSpriteTypeEvil = SpriteType.SPRITE_EVIL_KNIFE_TROOPER;
	protected static SpriteType _defaultSpriteTypeGood = SpriteType.SPRITE_KNIFE_TROOPER;
	
	/**
	 * Fills both directions from the two parallel arrays; if a key appears twice, the later index
	 * wins because HashMap.put replaces the earlier value.
	 */
	protected static void _doIniHashmap()
	{
		_hmGoodToEvil = new HashMap<SpriteType, SpriteType>();
		_hmEvilToGood = new HashMap<SpriteType, SpriteType>();
		
		for( int indexGood = 0; indexGood< __goodSpriteTypes.length; indexGood++ )
		{
			_hmGoodToEvil.put(__goodSpriteTypes[indexGood], __evilSpriteTypes[indexGood]);
			_hmEvilToGood.put(__evilSpriteTypes[indexGood], __goodSpriteTypes[indexGood]);
		}
	}
	
	/**
	 * Example: SPRITE_COLONEL gives SPRITE_EVIL_COLONEL, while a type that is not a key, such as
	 * SPRITE_EVIL_COLONEL, gives the default SPRITE_EVIL_KNIFE_TROOPER.
	 */
	static SpriteType translateGoodToEvil( SpriteType sprTypeGood )
	{
		SpriteType sprTypeEvil;
		
		// Either map being null triggers a full rebuild, which creates both maps.
		if (HelperCommunic._hmGoodToEvil == null) HelperCommunic._doIniHashmap();
		
		if (HelperCommunic._hmGoodToEvil.containsKey(sprTypeGood ))
			sprTypeEvil = HelperCommunic._hmGoodToEvil.get(sprTypeGood);
		else
			sprTypeEvil = HelperCommunic._defaultSpriteTypeEvil;
		
		return sprTypeEvil;
	}
	
	static SpriteType translateEvilToGood( SpriteType sprTypeEvil )
	{
		SpriteType sprTypeGood;
		
		if (HelperCommunic._hmEvilToGood == null) HelperCommunic._doIniHashmap();

		if (HelperCommunic._hmEvilToGood.containsKey(sprTypeEvil ))
			sprTypeGood = HelperCommunic._hmEvilToGood.get(sprTypeEvil);
		else
			sprTypeGood = HelperCommunic._defaultSpriteTypeGood;
		
		return sprTypeGood;
	}

	/**
	 * Frames carry sprite types as 1-based positions in SpriteType.values(); callers subtract 1
	 * and skip any record whose result falls outside the array.
	 */
	private static boolean _isSpriteTypeIndex( int index )
	{
		return index >= 0 && index < SpriteType.values().length;
	}

	/**
	 * Builds one "enemy;4;id;x;y;life" record with absolute pixel coordinates for each sprite on
	 * the requested side; an empty list or no matches gives "".
	 */
	public static String getFrameFromSprites(List<Sprite> lstSprites, int FoF)
	{
		final String FRAME_TEMPLATE = "enemy;4;%s;%d;%d;%d";
		String strFrame = "";
		String id;
		Iterator<Sprite> itSpr = lstSprites.iterator();
		Sprite sprite;

		while (itSpr.hasNext())
		{
			sprite = itSpr.next();
			// Only the sign matters: a negative FoF picks sprites with negative friend-or-foe, a
			// positive one picks positive, and zero matches nothing.
			if ( (sprite.getFriendOrFoe() < 0 && FoF < 0 ) || ( ( sprite.getFriendOrFoe() > 0 && FoF > 0 ) ) )
			{
				// Puts the separator between records, so none leads or trails.
				if (strFrame != "")
					strFrame = strFrame + COMMAND_SEP_UPLOAD;

					// The negative side is reported under its external ID and the positive side
					// under its own ID.
					if (FoF < 0)
						id = sprite.getExternalID();
					else
						id = sprite.getId();

					strFrame = strFrame + String.format(FRAME_TEMPLATE, id, sprite.getPosition().x, sprite.getPosition().y, sprite.getLife() );
			}
		}

		return strFrame;
	}

	/**
	 * Same filtering as getFrameFromSprites, but positions are sent as mirrored fractions of rect,
	 * so the receiver can scale them to its own panel size.
	 */
	public static String getFrameFromSpritesRelative(List<Sprite> lstSprites, int FoF, Rect rect)
	{
		final String FRAME_TEMPLATE_TRENCH_REL = "enemy;7;%s;%.2f;%.2f;%d;%d;%s;%d";
		String strFrame = "";
		String id;
		Iterator<Sprite> itSpr = lstSprites.iterator();
		Sprite sprite;

		String strTypeFrame = FRAME_TEMPLATE_TRENCH_REL;

		// Own sprites (negative FoF) are labelled "sprite" and the rest "enemy";
		// getSpritesFromFrameRelative sorts records by this label.
		if (FoF < 0) strTypeFrame = "sprite;7;%s;%.2f;%.2f;%d;%d;%s;%d";

		while (itSpr.hasNext())
		{
			sprite = itSpr.next();
			if ( (sprite.getFriendOrFoe() < 0 && FoF < 0 ) || ( ( sprite.getFriendOrFoe() > 0 && FoF > 0 ) ) )
			{
				if (strFrame != "")
					strFrame = strFrame + COMMAND_SEP_UPLOAD;

					if (FoF < 0)
						id = sprite.getExternalID();
					else
						id = sprite.getId();

					//Relación.. se sacan las coordenadas de los sprites en relación al ancho y alto del panel
					float fX = ( rect.width() - sprite.getPosition().x - GameManager.SPRITE_SIZE + rect.left) * 1.00F / rect.width();
					// Measured from the far edge minus the sprite size: with rect.left 0 and width
					// 800, x = 100 gives fX = (700 - SPRITE_SIZE) / 800.
					float fY = ( rect.height() - sprite.getPosition().y - GameManager.SPRITE_SIZE + rect.top) * 1.00F / rect.height();
					// The type number is sent as is; parsers read it as a 1-based position in
					// SpriteType.values().
					int type = sprite.getSpriteType().getValue();
					String keyTrench = "TRENCH";
					// Sent as the trailing pair "TRENCH;1" or "TRENCH;0", which the relative
					// parser reads back.
					int inTrench = (sprite.checkInTrench()==true) ? 1 : 0;

					strFrame = strFrame + String.format(strTypeFrame, id,
							fX, fY, sprite.getLife(), type, keyTrench, inTrench);

					//------------------------------------------------
					boolean testJsonFormat = false;
					if (testJsonFormat)
					{
						String frameType = "enemy";
						if (FoF < 0) frameType = "sprite";

						DataFrame dataFrame = new DataFrame(frameType, fX, fY, sprite.getLife(), type, keyTrench, inTrench);

						dataFrame.toJSON();
					}
					//------------------------------------------------

			}
		}

		return strFrame;
	}

	/**
	 * Expects records of id;x;y;life;type with integer pixel positions; records with fewer than
	 * five fields are skipped, and a non-numeric field throws NumberFormatException to the caller.
	 */
	public static List<Sprite> getSpritesFromFrame(String strFrame)
	{
		String[] arrSprite;

		List<Sprite> lstSprite = new ArrayList<Sprite>();

		// Keeps the text after the first "=", e.g. "data=a##b" gives "a##b"; without "=" the whole
		// string is used, and text after a second "=" is dropped.
		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);

		Point pos;
		SpriteType sprType;
		int x, y;
		Sprite sprite;
		String str;
		int index;

		final int FRAME_LENGH = 5;
		final int ID_POS = 0;
		final int X_POS = 1;
		final int Y_POS = 2;
		final int LIFE_POS = 3;
		final int TYPE_POS = 4;

		for (int i = 0; i <= arrSprites.length - 1; i++)
		{
			arrSprite = arrSprites[i].split(";");

			if (arrSprite.length >= FRAME_LENGH)
			{
				str = arrSprite[TYPE_POS];
				index = Integer.parseInt(str.trim()) - 1;
				if (!_isSpriteTypeIndex(index))
					continue;
				sprType = SpriteType.values()[index];

				// Every sprite from this frame is created on the VERY_EVIL side, with its sender
				// ID stored as the external ID.
				sprite = new Sprite(sprType, Sprite.VERY_EVIL);

				x = Integer.parseInt(arrSprite[X_POS]);
				y = Integer.parseInt(arrSprite[Y_POS]);

				if (GameManager._gameType == GameType.GAME_NORMAL)
				{
				}

				sprite.setExternalID(arrSprite[ID_POS]);
				pos = new Point(x, y);
				sprite.setPosition(pos);

				int life = Integer.parseInt(arrSprite[LIFE_POS]);
				sprite.setLife(life);

				lstSprite.add(sprite);
			}
		}

		return lstSprite;
	}

	/**
	 * Own "sprite" records are appended to the caller's lstGood, and all other records become evil
	 * sprites in the returned list; lstGood must therefore be a non-null list that accepts
	 * additions.
	 */
	public static List<Sprite> getSpritesFromFrameRelative(String strFrame, Rect rect, List<Sprite> lstGood)
	{
		String[] arrSprite;

		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(HelperCommunic.COMMAND_SEP_UPLOAD);

		Point pos;
		SpriteType sprType;
		int x, y;
		Sprite sprite;
		String str;
		int index;

		final int FRAME_LENGH = 7;
		final int FRAME_TYPE_POS = 0;
		final int ID_POS = 2;
		final int X_POS = 3;
		final int Y_POS = 4;
		final int LIFE_POS = 5;
		final int TYPE_POS = 6;

		for (int i = 0; i <= arrSprites.length - 1; i++)
		{
			// Splitting an empty record still yields one empty field, so reading position 0 below
			// cannot go out of range.
			arrSprite = arrSprites[i].split(";");

			// "sprite" frames are own sprites and go to lstGood, the rest are opponent sprites
			if ((arrSprite[FRAME_TYPE_POS].toLowerCase().equals("sprite")))
			{

				if (arrSprite.length >= FRAME_LENGH)
				{
					str = arrSprite[TYPE_POS];
					index = Integer.parseInt(str.trim()) - 1;
					if (!_isSpriteTypeIndex(index))
						continue;
					sprType = SpriteType.values()[index];
					sprite = new Sprite(sprType, Sprite.VERY_GOOD);

					str = arrSprite[X_POS];
					// %.2f in String.format follows the default locale and may write a decimal
					// comma, so it is turned back into a point before parsing.
					float fX = Float.parseFloat(str.replace(",", "."));
					
					str = arrSprite[Y_POS];
					float fY = Float.parseFloat(str.replace(",", "."));
					
					//Relación.. se sacan las coordenadas de los sprites en relación al ancho y alto del panel
					//Se hace proporcionalmente al lienzo tomando en cuenta la referencia y el tamaño del mismo
					x = Math.round(rect.left - rect.width() * fX - GameManager.SPRITE_SIZE + rect.width()); 
					// Exact inverse of the sender's mirroring when both use the same rect: fX =
					// (700 - SPRITE_SIZE) / 800 with left 0 and width 800 gives x = 100 again.
					y = Math.round(rect.top - rect.height() * fY - GameManager.SPRITE_SIZE + rect.height());

					sprite.setId(arrSprite[ID_POS]);
					pos = new Point(x, y);
					sprite.setPosition(pos);

					int life = Integer.parseInt(arrSprite[LIFE_POS]);
					sprite.setLife(life);

					// Fields after the seventh are read as key/value pairs; "TRENCH" followed by
					// "1" sets the trench flag, and any other value or a missing value clears it;
					// the extra increment skips the value.
					for(int indexField = FRAME_LENGH; indexField < arrSprite.length; indexField++)
					{
						if (arrSprite[indexField].toUpperCase().equals("TRENCH"))
						{
							if ( ( indexField < (arrSprite.length - 1) ) && (arrSprite[indexField + 1].equals("1")) )
								sprite.setIntoTrench();
							else
								sprite.resetIntoTrench();
							indexField++;
						}
					}

					lstGood.add(sprite);
				}
			}
			else
			{
				// Opponent records use the same field layout as own ones.
				if (arrSprite.length >= FRAME_LENGH)
				{
					index = Integer.parseInt(arrSprite[TYPE_POS].trim()) - 1;
					if (!_isSpriteTypeIndex(index))
						continue;
					// Opponent sprites are shown with the evil counterpart of the sent type; an
					// unmapped type falls back to the evil knife trooper.
					sprType = translateGoodToEvil( SpriteType.values()[index] );

					sprite = new Sprite(sprType, Sprite.VERY_EVIL);

					str = arrSprite[X_POS];
					float fX = Float.parseFloat(str.replace(",", "."));
					
					str = arrSprite[Y_POS];
					float fY = Float.parseFloat(str.replace(",", "."));
					
					//Relación.. se sacan las coordenadas de los sprites en relación al ancho y alto del panel
					//Se hace proporcionalmente al lienzo tomando en cuenta la referencia y el tamaño del mismo
					x = Math.round(rect.left + rect.width() * fX);	
					// Unlike own sprites, the fractions are not mirrored back here, so opponents
					// appear mirrored relative to the sender's panel.
					y = Math.round(rect.top + rect.height() * fY);

					if (GameManager._gameType == GameType.GAME_NORMAL)
					{
					}

					sprite.setExternalID(arrSprite[ID_POS]);
					pos = new Point(x, y);
					sprite.setPosition(pos);

					// life stays 0 if the field can't be parsed
					int life = 0;
					try
					{
						life = Integer.parseInt(arrSprite[LIFE_POS]);
					}
					catch ( Exception e )
					{
						
					}
					sprite.setLife(life);

					for(int indexField = FRAME_LENGH; indexField < arrSprite.length; indexField++)
					{
						if (arrSprite[indexField].toUpperCase().equals("TRENCH"))
						{
							if ( ( indexField < (arrSprite.length - 1) ) && (arrSprite[indexField + 1].equals("1")) )
								if ((sprType == SpriteType.SPRITE_EVIL_FLAG) || (sprType == SpriteType.SPRITE_FLAG) )
								{
									sprite.setIntoTrench();
								}
								else
								{
									sprite.setIntoTrench();
								}
							else
								sprite.resetIntoTrench();
							indexField++;
						}
					}

					lstSprite.add(sprite);
				}
			}
		}

		return lstSprite;
	}

	/**
	 * Records are type;count; each card becomes a sprite at (0,0) whose count field holds the
	 * number of cards.
	 */
	public static List<Sprite> getCardsFromFrame(String strFrame)
	{
		String[] arrSprite;

		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);

		Point pos;
		SpriteType sprType;
		int x, y;
		Sprite sprite;

		for (int i = 0; i <= arrSprites.length - 1; i++)
		{
			String strSprite = arrSprites[i];
			arrSprite = strSprite.split(";");

			int typeIndex = Integer.parseInt(arrSprite[0]) - 1;
			if (!_isSpriteTypeIndex(typeIndex))
				continue;
			sprType = SpriteType.values()[typeIndex];

			sprite = new Sprite(sprType, Sprite.VERY_EVIL);
			x = 0;
			y = 0;

			// The ID is the 1-based record position, e.g. the third record gets "3"; skipped
			// records still use up their position.
			sprite.setId(String.valueOf(i + 1));

			pos = new Point(x, y);
			sprite.setPosition(pos);

			// A record without a second field throws ArrayIndexOutOfBoundsException to the caller.
			sprite.set_nCount(Integer.parseInt(arrSprite[1]));
			lstSprite.add(sprite);
		}

		return lstSprite;
	}


	/**
	 * Records are type;value with a 1-based DataType position; any record that fails to parse or
	 * index is dropped silently.
	 */
	public static List<Data> getLoginDataFromFrame(String strFrame)
	{
		String[] arrSprite;
		List<Data> lstSprite = new ArrayList<Data>();
		String strSprites = strFrame.split("=")[0].trim();

		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);

		Data data;

		for (int i = 0; i <= arrSprites.length - 1; i++)
		{
			String strSprite = arrSprites[i];
			arrSprite = strSprite.split(";");

			try
			{
				DataType dataType = GameManager.DataType.values()[Integer.parseInt(arrSprite[0]) - 1];
				data = new Data(dataType, Integer.parseInt(arrSprite[1]));
				lstSprite.add(data);
			}
			catch (Exception e)
			{

			}
		}

		return lstSprite;
	}

	/**
	 * Records are type;gold, producing one sprite per valid type with its price stored as gold.
	 */
	public static List<Sprite> getPriceListFromFrame(String strFrame)
	{
		String[] arrSprite;

		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);

		SpriteType sprType;
		Sprite sprite;

		for (int i = 0; i <= arrSprites.length - 1; i++)
		{
			String strSprite = arrSprites[i];
			arrSprite = strSprite.split(";");

			int typeIndex = Integer.parseInt(arrSprite[0]) - 1;
			if (!_isSpriteTypeIndex(typeIndex))
				continue;
			sprType = SpriteType.values()[typeIndex];

			sprite = new Sprite(sprType, Sprite.VERY_EVIL);
			int gold = Integer.parseInt(arrSprite[1]);

			sprite.setGold(gold);
			lstSprite.add(sprite);
		}

		return lstSprite;
	}

	/**
	 * Reads the second field of the second record, e.g. "x##count;42" gives 42; fewer than two
	 * records or a bad number gives 0.
	 */
	public static int getOnlinePlayersFromFrame(String strFrame)
	{
		int res = 0;
		String[] arrSprite;

		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);

		if (arrSprites.length > 1)
		{
			arrSprite = arrSprites[1].split(";");

			try
			{
				res = Integer.parseInt(arrSprite[1]);
			}
			catch (Exception e)
			{
				res = 0;
			}
		}

		return res;
	}

	/**
	 * Returns null unless there are at least two records; the first record is skipped and each
	 * later player;exp;gold;pos record fills one entry.
	 */
	public static PlayerInfo[] getHallOfFameFromFrame(String strFrame)
	{
		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);
		String[] str;

		PlayerInfo arrPlayerResult[] = null;

		if (arrSprites.length > 1)
		{
			arrPlayerResult = new PlayerInfo[arrSprites.length - 1];
			for (int i = 1; i < arrSprites.length; i++)
			{
				// the first part of the frame is skipped
				str = arrSprites[i].split(";");
				arrPlayerResult[i - 1] = new PlayerInfo();

				arrPlayerResult[i - 1].player = str[0];

				try
				{
					// A failure on either exp or gold sets both to 0, even if exp parsed first.
					arrPlayerResult[i - 1].exp = Integer.parseInt(str[1]);
					arrPlayerResult[i - 1].gold = Integer.parseInt(str[2]);
				}
				catch (Exception e)
				{
					arrPlayerResult[i - 1].exp = 0;
					arrPlayerResult[i - 1].gold = 0;
				}

				try
				{
					arrPlayerResult[i - 1].pos = Integer.parseInt(str[3]);
				}
				catch (Exception e)
				{
					// A missing or non-numeric position defaults to 1.
					arrPlayerResult[i - 1].pos = 1;
				}
			}
		}

		return arrPlayerResult;
	}

	/**
	 * Converts every record, the first included, into idMatch;player;opponent;date, and returns
	 * null when the first record has no ";".
	 */
	public static TVListInfo[] getTVListFromFrame(String strFrame)
	{
		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);
		String[] str;

		TVListInfo arrPlayerResult[] = null;

		if (arrSprites[0].contains(";"))
		{
			arrPlayerResult = new TVListInfo[arrSprites.length];
			for (int i = 0; i < arrSprites.length; i++)
			{
				str = arrSprites[i].split(";");
				arrPlayerResult[i] = new TVListInfo();
				try
				{
					arrPlayerResult[i].idMatch = Integer.parseInt(str[0]);
				}
				catch (Exception e)
				{
					// An unparsable match ID becomes -1, but fewer than four fields throws
					// ArrayIndexOutOfBoundsException to the caller.
					arrPlayerResult[i].idMatch = -1;
				}
				arrPlayerResult[i].player = str[1];
				arrPlayerResult[i].opponent = str[2];

				arrPlayerResult[i].dateMatch = str[3];
			}
		}

		return arrPlayerResult;
	}

	/**
	 * Returns null unless there are at least two records; unlike the hall of fame, the first
	 * record is converted too.
	 */
	public static ExchListInfo[] getExchListFromFrame(String strFrame)
	{
		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);
		String[] str;

		ExchListInfo arrPlayerResult[] = null;

		final int CARD_POS = 0;
		final int COUNT_POS = 1;
		final int TOKEN_POS = 2;
		final int INITIAL_POS = 3;
		
		if (arrSprites.length > 1)
		{
			arrPlayerResult = new ExchListInfo[arrSprites.length];
			for (int i = 0; i < arrSprites.length; i++)
			{
				str = arrSprites[i].split(";");
				arrPlayerResult[i] = new ExchListInfo();
				try
				{
					arrPlayerResult[i].idCard = Integer.parseInt(str[CARD_POS]);
				}
				catch (Exception e)
				{
					// Each field falls back on its own: card and count to -1, token and initial to
					// 1.
					arrPlayerResult[i].idCard = -1;
				}
				try
				{
					arrPlayerResult[i].count = Integer.parseInt(str[COUNT_POS]);
				}
				catch (Exception e)
				{
					arrPlayerResult[i].count = -1;
				}
				try
				{
					arrPlayerResult[i].token = Integer.parseInt(str[TOKEN_POS]);
				}
				catch (Exception e)
				{
					arrPlayerResult[i].token = 1;
				}
				try
				{
					arrPlayerResult[i].initial =  Integer.parseInt(str[INITIAL_POS]);
				}
				catch (Exception e)
				{
					arrPlayerResult[i].initial = 1;
				}
			}
		}

		return arrPlayerResult;
	}

	/**
	 * Skips the first record and reads sprType;number from each later one, giving null for fewer
	 * than two records.
	 */
	public static CardInfo[] getCardsExchangeFromFrame(String strFrame)
	{
		// Aqui CardInfo esta dentro de la clase GameManager
		List<Sprite> lstSprite = new ArrayList<Sprite>();

		String strSprites = strFrame.split("=")[0].trim();
		if (strFrame.split("=").length > 1)
			strSprites = strFrame.split("=")[1].trim();

		String[] arrSprites = strSprites.split(COMMAND_SEP_UPLOAD);
		String[] str;

		CardInfo arrCardResult[] = null;

		if (arrSprites.length > 1)
		{
			arrCardResult = new CardInfo[arrSprites.length - 1];
			for (int i = 1; i < arrSprites.length; i++)
			{
				str = arrSprites[i].split(";");
				arrCardResult[i - 1] = new CardInfo();
				try
				{
					arrCardResult[i - 1].sprType = Integer.parseInt(str[0]);
					arrCardResult[i - 1].number = Integer.parseInt(str[1]);
				}
				catch (Exception e)
				{
					// Either field failing sets both sprType and number to 0.
					arrCardResult[i - 1].sprType = 0;
					arrCardResult[i - 1].number = 0;
				}

			}
		}

		return arrCardResult;

	}

}
