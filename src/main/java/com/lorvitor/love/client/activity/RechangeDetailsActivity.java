/*
 * Shows the result of a gold purchase from the "goldnum" and "price" intent extras, with a finish
 * button and a help item in the menu. The values are read once in onCreate and written into text
 * views by initActionBar.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitor.love.R;

public class RechangeDetailsActivity extends BaseActivity {

	private TextView goldText, priceText, charmText;
	private double price;
	private Button finishButton;
	private int amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rechange_details_activity);
		Bundle bundle=new Bundle();
		// The new Bundle is replaced right away by the intent extras, which must be present, since
		// getInt is called on them next.
		bundle = this.getIntent().getExtras();
		amount=bundle.getInt("goldnum");
		price=bundle.getDouble("price");
		
		initActionBar();
		
	}

	private  void initActionBar(){
		charmText=(TextView) findViewById(R.id.rechange_details_charm);
		finishButton=(Button) findViewById(R.id.rechange_details_finish);
		goldText=(TextView) findViewById(R.id.rechange_details_gold);
		priceText=(TextView) findViewById(R.id.rechange_details_price);
		// goldText receives the price and priceText and charmText receive the amount.
		goldText.setText(price+"");
		priceText.setText(amount+"");
		charmText.setText(String.valueOf(amount));
		finishButton.setOnClickListener(new RechargeDetailsCloseListener(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.rechangedetailshelp, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.rechange_details_help:
			// The help item opens a chat with the user id 10000 passed as a long extra.
			Intent intent=new Intent(this,ChatActivity.class);
			intent.putExtra("userId",10000L);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
