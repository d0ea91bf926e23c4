/*
 * Builds the ranged soldier sprite from a ten-row, four-column sheet whose rows pair up into
 * clips. Rows 0 to 7 give four clip numbers, each with a plain and an "attack_" variant, while
 * rows 8 and 9 get clips of their own. Row 9 also feeds an attack vector cell by cell. The sprite
 * then gets a card and a size taken from a separate walking frame. When the test flag is on, it
 * also gets a behavior tree parsed from an asset.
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

public class SpriteMakerRanged2 extends BaseSpriteMaker implements IContextClass, ISpriteMaker {

    // ByRow - по строкам
    private static final int SINGLE_RESOURCE_FILE = 1;// one sprite file (many images in small number of resources, grid)
    private static final int VECTOR_TRENCH_DEFAULT_NORTH_COL = 3;

    public SpriteMakerRanged2(Context context) {
        super(context);
        // Overrides the inherited row indices: attack rows start at 0, row 8 is the dead row and
        // row 9 the trench row. The row loop in makeSprite branches on these values.
        VECTOR_ATTACK_DEFAULT_INDEX = 0;
        VECTOR_TRENCH_DEFAULT_INDEX = 9;
        VECTOR_DEAD_DEFAULT_INDEX = 8;
    }

    @Override
    public Sprite makeSprite() {
        Sprite sampleSprite = new Sprite();

        sampleSprite.setFrameMult(SpriteManager.FRAME_SUB4X);
        int elementsSheetColumnCount = 4;
        int elementsSheetRowCount = 10;
        Point[] dimension = new Point[1];
        // The extra point passes the cell at column 3, row 9 (the last column of the trench row)
        // to the slicing helper.
        Bitmap theSpriteSheet = super.prepareBitmap(R.drawable.soldier_ranged_t128, elementsSheetColumnCount,
                elementsSheetRowCount, dimension,
                new Point[] {new Point(VECTOR_TRENCH_DEFAULT_NORTH_COL, VECTOR_TRENCH_DEFAULT_INDEX)});
        int trenchTileWidth = dimension[0].x;
        int trenchTileHeight = dimension[0].y;

        for(int j = 0; j < elementsSheetRowCount; j++) {
            int index = 0;
            Vector<Object> vector = new Vector<Object>();
            Vector<Object> vectorAttack = new Vector<Object>();

            for(int i = 0; i < elementsSheetColumnCount; i++) {
                index = super.addBitmap(theSpriteSheet, i, j, index, vector);
                // Only the trench row adds attack frames. The value passed is index - 1, one below
                // what addBitmap just returned, and vectorAttack is replaced by whatever the
                // helper hands back.
                if(j == VECTOR_TRENCH_DEFAULT_INDEX) {
                    super.addBitmapAttack(theSpriteSheet, i, j, index - 1, vectorAttack);
                    vectorAttack = super.addVectorToSprByRowAttack(sampleSprite, vectorAttack, i, j);
                }
            }
            String prefix = "";
            // Rows 8 and 9 both give j / 2 = 4, so the offset i separates them: row 8 goes to clip
            // 5 and row 9 to clip 4, both without a prefix.
            if(j >= VECTOR_DEAD_DEFAULT_INDEX) {
                int i = (j == VECTOR_DEAD_DEFAULT_INDEX) ? 1 : 0;;
                super.addVectorToSprByRow(sampleSprite, vector, (j / 2) + i, prefix);
            } else {
                // Below row 8, odd rows are attack rows. For example, row 2 maps to clip 1 plain
                // and row 3 to clip 1 with the "attack_" prefix.
                prefix = (j%2 != 0) ? "attack_" : "";
                if(j == VECTOR_DEAD_DEFAULT_INDEX) {
                    continue;
                }
                super.addVectorToSprByRow(sampleSprite, vector, (j / 2), prefix);
            }
        }

        sampleSprite.SetCurrentClip("right");
        this.addBitmap(R.drawable.card_1, "card", sampleSprite);
        sampleSprite.setIdCardResource(R.drawable.card_1);

        sampleSprite.SetCurrentClip("right");

        // это получаем из данных src (hack)
        BitmapFactory.Options dimensions2 = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight without
        // loading pixels, so the size comes from the walking frame resource rather than from the
        // sheet.
        dimensions2.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.walk_right1_sz64, dimensions2);
        int source_height = dimensions2.outHeight;
        int source_width = dimensions2.outWidth;

        // задаём размер по ресурсу
        sampleSprite.height = source_height;
        sampleSprite.width = source_width;

        // Test
        if(GameManager.TEST_BEHAVIOR_TREE) {
            AssetManager assetManager = __Context.getAssets();
            InputStream treeFile = null;
            try {
                treeFile = assetManager.open("data/grenade2.tree");
            } catch (IOException e) {
                e.printStackTrace();
            }
            final InputStreamReader in = new InputStreamReader(treeFile, StandardCharsets.UTF_8);
            final BufferedReader input = new BufferedReader(in);

            // The argument sets the debug level of the gdx-ai parser.
            final BehaviorTreeParser<Sprite> parser = new BehaviorTreeParser<Sprite>(BehaviorTreeParser.DEBUG_HIGH);
            // The sprite passed to parse becomes the tree's blackboard, so the tree's tasks
            // operate on this sprite.
            final BehaviorTree<Sprite> tree = parser.parse(input, sampleSprite);

            BehaviorTreeSprite behaviorTreeSprite = new BehaviorTreeSprite();
            behaviorTreeSprite.behaviorTree = tree;

            sampleSprite.setBehaviorTree(behaviorTreeSprite);
        }

        return sampleSprite;
    }
}
