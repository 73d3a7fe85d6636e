/*
 * Lets the user edit a piece of text shown beside a picture and returns the edited text to the
 * screen that started it. onCreate binds the views, readExtras fills imagePath, sum and content
 * from the launching intent, and showContent displays them and attaches a WordCountWatcher built
 * with this activity. The static accessors let code outside the class read sum and wordSumView and
 * read or write the private wordsLeft. The done button returns the text only while wordsLeft is
 * not negative.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;

import unnamed.WordCountWatcher;

public class ShareEditContentActivity extends BaseActivity {
	
	private TitleView titleView;
	private ImageView pictureView; //显示用
	private EditText inputView;
	private TextView wordSumView;

	private Intent intent;
	private String imagePath;
	private int sum = 0;
	
	/**
	 * Starts at 0 and changes in the shown code only through setWordsLeft; onClick blocks the done
	 * button while it is below zero.
	 */
	private  int wordsLeft = 0;
	
	public static int getWordsLeft(ShareEditContentActivity self){
		return self.wordsLeft;
	}
	
	public static int setWordsLeft(ShareEditContentActivity self,int left){
		self.wordsLeft = left;
		return self.wordsLeft;
	}
	
	public static int getSum(ShareEditContentActivity self){
		return self.sum;
	}

	public static TextView getWordSumView(ShareEditContentActivity self){
		return self.wordSumView;
	}
	
	private String content = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_edit_content);
		
		titleView = (TitleView) this.findViewById(R.id.edit_content_centre_title);
		pictureView = (ImageView) this.findViewById(R.id.edit_content_picture);
		inputView = (EditText) this.findViewById(R.id.edit_content_input);
		wordSumView = (TextView) this.findViewById(R.id.edit_content_wordsum);
		// showContent reads imagePath and content, so the extras have to be read first.
		readExtras(); //在视图填充前，业务数据预先准备好
		showContent();
	}

	
	public void readExtras(){
		intent = this.getIntent();
		Bundle exBundle = intent.getExtras();
		if(exBundle!=null){
			imagePath = exBundle.getString("imagepath");
			// getInt gives 0 when the "sum" key is absent, so no prior count is assumed.
			sum = exBundle.getInt("sum");
			content = exBundle.getString("content");
		}
	}

	public void showContent(){
		
		//显示图片
		File file = new File(imagePath);
		if(file.exists() && file.length() > 0 ){
			Uri uri = Uri.fromFile(file); //根据路径获取Uri
			pictureView.setImageURI(uri);
		}
		
		//剩余字数 = 140 - 已输入字数 - 已经输入的内容长度
		int restWords =  140 - sum - content.length(); 
		inputView.setText(content);
		// The figure shown is 140 minus sum minus the starting text length, e.g. sum 20 with 30
		// characters of content shows 90; this value is not stored in wordsLeft.
		wordSumView.setText(""+ restWords);
		// The watcher is attached after setText, so filling in the starting text does not trigger
		// it.
		inputView.addTextChangedListener(new WordCountWatcher(this));
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (v.getId() == R.id.common_title_TV_left) {
			//点击返回按钮
			this.finish();
		}else if (viewId == R.id.common_title_TV_right) {
			//点击完成按钮	
			if(wordsLeft <0)   // 剩余字数小于0
			{
				Toast.makeText(ShareEditContentActivity.this, getString(R.string.share_word_over_limit),
						Toast.LENGTH_SHORT).show();
			}else{
		        //完成按钮将结果返回原界面
				Intent intent = new Intent(ShareEditContentActivity.this, SpeakImageActivity.class);
				
				//使用bundle传递输入的内容
				Bundle bundle = new Bundle();
				// The caller reads the edited text under the key "content_finally" from the
				// RESULT_OK intent.
				bundle.putString("content_finally", inputView.getText().toString());
				intent.putExtras(bundle);
				
				setResult(RESULT_OK, intent);		     		
		        this.finish();		
			}
		}
	}  

}
