/*
 * Builds the flamethrower sprite from a 4-column by 10-row sheet. Rows 0 to 7 alternate walk rows
 * with four frames and "attack_" rows with two frames, and each pair goes to direction slot j / 2.
 * Rows 8 and 9 are four-frame rows placed in slots 5 and 4. A card drawable and its resource id
 * are recorded, and width and height come from a walk frame's bounds. When a GameManager test flag
 * is set, a behavior tree parsed from an asset is also attached.
 */
package info.lanmelor.sprite.maker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.utils.BehaviorTreeParser;

import info.lanmelor.common.IContextClass;
import info.lanmelor.common.Point;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.task.BehaviorTreeSprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class SpriteMakerFlame extends BaseSpriteMaker implements IContextClass, ISpriteMaker
{
	private static final int SINGLE_RESOURCE_FILE = 1;

	public SpriteMakerFlame(Context context)
	{
		super( context );
		// These inherited indices shape the row layout below. The dead index of 8 separates the
		// walk/attack pairs from the tail rows, and the trench index works out to 5*2-1 = 9.
		VECTOR_ATTACK_DEFAULT_INDEX = 0;

		VECTOR_TRENCH_DEFAULT_INDEX = 5*2 -1;
		VECTOR_DEAD_DEFAULT_INDEX = 8;
	}

	@Override
	public Sprite makeSprite()
	{
		Sprite sampleSprite = new Sprite();
		//----------------------------------------------------
		sampleSprite.setFrameMult( SpriteManager.FRAME_SUB4X );
		//----------------------------------------------------
		final int elementsSheetColumnCount = 4;
		final int elementsSheetRowCount = 10;
		
		Point[] dimension = new Point[ SINGLE_RESOURCE_FILE ];
		
		// This overload is called without the point array. dimension[0] is read right after, so
		// prepareBitmap fills that slot.
		Bitmap theSpriteSheet = super.prepareBitmap(
				R.drawable.flame_t128,
				elementsSheetColumnCount, elementsSheetRowCount, dimension
		);
		int X_sprite = dimension[ 0 ].x;
		int Y_sprite = dimension[ 0 ].y;

		for( int j = 0; j < elementsSheetRowCount; j++ )
		{
			
			int index = 0;
			Vector<Object> vector = new Vector<Object>();
			// attack rows above the dead row only have two frames
			final int numMax = j % 2 == 0 || j >= VECTOR_DEAD_DEFAULT_INDEX ? 4 : 2;
			// Example: j = 3 is odd and below 8, so numMax = 2; j = 9 is at or past the dead
			// index, so numMax = 4.
			for( int i = 0; i < numMax; i++ )
				index = super.addBitmap(
						theSpriteSheet,
						i,
						j,
						index,
						vector
				);
			String strType = "";
			if( j >= VECTOR_DEAD_DEFAULT_INDEX ) 
			{
				// For j = 8, k = 1 and the slot is 8 / 2 + 1 = 5; for j = 9, k = 0 and the slot is
				// 9 / 2 = 4. The two tail rows therefore land in different slots, both with no
				// prefix.
				final int k = j == VECTOR_DEAD_DEFAULT_INDEX ? 1 : 0;
				super.addVectorToSprByRow( sampleSprite, vector, (j / 2) + k, strType );
			}
			else
			{
				// Odd rows below 8 get "attack_". For example, row 3 goes to slot 1 as an attack
				// clip, while row 2 fills slot 1 as a walk clip.
				if( j % 2 != 0 ) strType = "attack_";
				//----------------------------------------------------
				if( j != VECTOR_DEAD_DEFAULT_INDEX )
						super.addVectorToSprByRow( sampleSprite, vector, j / 2, strType );
			}
		}//for j

		sampleSprite.SetCurrentClip("right");
		// The card image is stored as a "card" clip, and its resource id is also kept on the
		// sprite.
		addBitmap( R.drawable.card_ft, "card", sampleSprite );
		sampleSprite.setIdCardResource( R.drawable.card_ft );

		// sprite width/height taken from the bounds of a single walk frame
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource( this.getResources(), R.drawable.flame_walk_front1_sz64, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		sampleSprite.height = imageHeight;
		sampleSprite.width = imageWidth;

		// The behavior tree is built only when this flag is on; otherwise no tree is attached
		// here.
		final boolean bBehaviourTreeTest = GameManager.TEST_BEHAVIOR_TREE_FLAME;
        if( bBehaviourTreeTest )
		{
			//----------------------------------------------------
			final AssetManager assManager = __Context.getAssets();
			InputStream is = null;
			try
			{
				is = assManager.open( "data/grenade2.tree" );
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			final InputStreamReader streamReader = new InputStreamReader( is, StandardCharsets.UTF_8);
			final BufferedReader reader = new BufferedReader( streamReader );
			// DEBUG_HIGH makes the libGDX AI parser log at its most verbose level.
			final BehaviorTreeParser<Sprite> parser = new BehaviorTreeParser<Sprite>( BehaviorTreeParser.DEBUG_HIGH );

			// The sprite is given to the parser as the tree's blackboard object, so the tree's
			// tasks act on this sprite.
			final BehaviorTree<Sprite> tree = parser.parse( reader, sampleSprite );

			final BehaviorTreeSprite behaviorTreeSprite = new BehaviorTreeSprite();
			behaviorTreeSprite.behaviorTree = tree;

			sampleSprite.setBehaviorTree( behaviorTreeSprite );
		}

		return sampleSprite;
	}
}
