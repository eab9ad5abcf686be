/*
 * Builds a fixed completion screen. onCreate inflates the layout, then init binds the views, wires
 * Next and loads three font weights from assets. setFontsOnWidgets then applies those fonts, so it
 * must come after init because it reads the fields init fills. Picasso finally loads the animation
 * into imageView1.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shown when a Juz is completed. It only sets fonts and the animation; all texts come from the
 * layout. Next goes on to RateYourExperience.
 */
public class CongratulationJuzzCompletedScreen extends Activity {
    private TextView juz_complete_header,juz_complete_text,juz_complete_juz_no,juz_complete_your_scored,juz_complete_your_answered,juz_complete_scored,juz_complete_answered;
    private Button btn_juz_complete_next;
    private Typeface mFaces500,mFaces700,mFaces900;
    private ImageView imageView1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulation_juzz_completed_screen);
        init();
        // Bound outside init but before the Picasso call, which needs the view.
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        setFontsOnWidgets();
        // animated gif, with a still image if it can't be loaded
        Picasso.with(this)
                .load(R.drawable.juz_complete_gif)
                .error(R.drawable.juz_complete)
                .into(imageView1);
    }
    private void init()
    {
        juz_complete_header=(TextView) findViewById(R.id.juz_complete_header);
        juz_complete_text=(TextView) findViewById(R.id.juz_complete_text);
        juz_complete_juz_no=(TextView) findViewById(R.id.juz_complete_juz_no);
        juz_complete_your_scored=(TextView) findViewById(R.id.juz_complete_your_scored);
        juz_complete_your_answered=(TextView) findViewById(R.id.juz_complete_your_answered);
        juz_complete_scored=(TextView) findViewById(R.id.juz_complete_scored);
        juz_complete_answered=(TextView) findViewById(R.id.juz_complete_answered);
        btn_juz_complete_next=(Button) findViewById(R.id.btn_juz_complete_next);
        // finish after starting the next screen, so back from RateYourExperience does not reopen
        // this one.
        btn_juz_complete_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CongratulationJuzzCompletedScreen.this, RateYourExperience.class));
                finish();
            }
        });
        mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
    }
    /**
     * Weight 900 goes to the header, 700 to the Juz number and the button, and 500 to the other
     * texts.
     */
    private void setFontsOnWidgets()
    {
        juz_complete_header.setTypeface(mFaces900);
        juz_complete_text.setTypeface(mFaces500);
        juz_complete_juz_no.setTypeface(mFaces700);
        juz_complete_your_scored.setTypeface(mFaces500);
        juz_complete_your_answered.setTypeface(mFaces500);
        juz_complete_scored.setTypeface(mFaces500);
        juz_complete_answered.setTypeface(mFaces500);
        btn_juz_complete_next.setTypeface(mFaces700);
    }

}
