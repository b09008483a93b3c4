/*
 * Lays out text through GlyphLayout unchanged, then walks each run's glyphs. While walking, it
 * tracks the greatest glyph height and y offset in local variables that are reset for every run
 * and not stored.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class FlippedGlyphLayout extends GlyphLayout {

    @Override
    public void setText(BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign,
                        boolean wrap, String truncate){
                            super.setText (font,str ,start ,end ,color ,targetWidth,halign ,wrap ,truncate );
        int height = 0;

        for(GlyphLayout.GlyphRun gr : this.runs){
            height = 0;
            int offsetYmax = 0;
            for(BitmapFont.Glyph g : gr.glyphs){
               if(g.height>height){
                   height = g.height;
               }
               offsetYmax= g.yoffset>offsetYmax?g.yoffset:offsetYmax;
            }
        }
    }
}
