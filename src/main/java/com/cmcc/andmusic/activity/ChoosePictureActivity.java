/*
 * A small chooser screen: tapping camera, gallery or cancel sets result code 4096, 4097 or 4098
 * and then finishes, so the caller reads the choice from the result code in onActivityResult.
 */
package com.cmcc.andmusic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

public class ChoosePictureActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout cameraLayout;
	private RelativeLayout galleryLayout;
	private TextView cancelView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.choose_picture_layout);
		cameraLayout = (RelativeLayout) findViewById(R.id.camera);
		galleryLayout = (RelativeLayout) findViewById(R.id.gallery);
		cancelView = (TextView) findViewById(R.id.cancel);
		cameraLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		cancelView.setOnClickListener(this);		
	}

	@Override
	public void onClick(View view) {
		// A click from any other view still finishes, with no result code set here.
		switch(view.getId()){
		case R.id.camera:
			setResult(4096);
			break;
		case R.id.gallery:
			setResult(4097);
			break;
		case R.id.cancel:
			setResult(4098);
			break;
		}		
		finish();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}
}
