/*
 * Shows the promoted apps as a grid, with the back and pro buttons wired to app.gift listeners.
 * The grid is built from AdLoader.apps as it stands in onCreate, so it shows whatever
 * AdLoader.init had loaded by the time this screen opens.
 */
package wetc.mylibrary.activity;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.gift.adapter.GiftGridAdapter;
import app.gift.listener.FinishClickListener;
import app.gift.listener.GiftItemClickListener;
import app.gift.listener.ProDialogClickListener;
import app.rate.AdLoader;

import wetc.mylibrary.R;

/**
 * 礼物页面: 推荐应用的网格
 */
public class GiftActivity extends AppCompatActivity {
    public GiftGridAdapter adapter;
    public String proPackageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // Package of the pro app, read from resources each time the screen is created.
        proPackageName = getString(R.string.pro_package_name);
        adapter = new GiftGridAdapter(this, AdLoader.apps);
        GridView gridView = findViewById(R.id.gv_gift);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GiftItemClickListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.btn_pro).setOnClickListener(new ProDialogClickListener(this));
    }
}
