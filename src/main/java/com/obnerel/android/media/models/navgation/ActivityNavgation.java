/*
 * Shows a fixed list of nine section entries and, when one is tapped, starts an activity carrying
 * that entry. onCreate sets up the list and its adapter, builds the entries, then hands them to
 * the adapter, in that order, since the adapter must exist before data is appended.
 */
package com.obnerel.android.media.models.navgation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityNavgation extends AndroidActivity implements
		AdapterView.OnItemClickListener {
	ListView listview;
	NavgationAdapter mNavgationAdapter;
	List<Navgation> listNavgation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_navgation);
		initViews();
		initXiaoHuaDatas();
		updateViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// Only clicks from the list with id listView_nagvition are handled; other sources fall
		// through.
		switch (adapterView.getId()) {
		case R.id.listView_nagvition:
			Navgation mNavgation = (Navgation) mNavgationAdapter
					.getItem(position);
			if (mNavgation != null) {
				Intent intent = new Intent();
				// The whole Navgation travels under the key "ninfo", which works because the class
				// is Serializable.
				intent.putExtra("ninfo", mNavgation);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;
		default:
			break;
		}
	}

	private void initViews() {
		listview = (ListView) findViewById(R.id.listView_nagvition);
		listview.setOnItemClickListener(this);
		mNavgationAdapter = new NavgationAdapter(this,
				R.layout.item_list_navgation);
		listview.setAdapter(mNavgationAdapter);
	}

	private void initDatas() {
		listNavgation = new ArrayList<Navgation>();
	}

	private   void initXiaoHuaDatas() {
		// Each entry passes its visible label as enName, the text the adapter displays, and a
		// numeric string as indexTag; every entry uses TAGS_NONE, so none shows a tag. Several id
		// constants share values with other Navgation constants, so an indexId alone does not name
		// one section.
		listNavgation = new ArrayList<Navgation>();
		Navgation n1 = new Navgation(Navgation.N_INDEX, R.drawable.n_sy,
				Navgation.TAGS_NONE, "节操挚爱", "NEWS", "节操挚爱","");
		Navgation n2 = new Navgation(Navgation.N_NEIHANTU, R.drawable.n_nht,
				Navgation.TAGS_NONE, "内涵图", "LOCAL", "内涵图","1");
		Navgation n3 = new Navgation(Navgation.N_YAOYAOXIAOJING,
				R.drawable.n_yyxj,
				Navgation.TAGS_NONE, "妖妖小精", "COMMENT", "妖妖小精","2");
		Navgation n4 = new Navgation(Navgation.N_DASHIMANHUA, R.drawable.n_dsmh,
				Navgation.TAGS_NONE, "大湿漫画", "PHOTO", "大湿漫画","7");
		Navgation n5 = new Navgation(Navgation.N_SEXIAOZU, R.drawable.n_sxz,
				Navgation.TAGS_NONE, "色小组", "TOPIC", "色小组","3");
		Navgation n6 = new Navgation(Navgation.N_NEIHANDUANZI,
				R.drawable.n_nhdz,
				Navgation.TAGS_NONE, "内涵段子", "VOTE", "内涵段子","6");
		Navgation n7 = new Navgation(Navgation.N_JICAOXIAOHUA,
				R.drawable.n_jcs, Navgation.TAGS_NONE, "节操笑话", "MICRO", "节操笑话","13");
		Navgation n8 = new Navgation(Navgation.N_BAOZOU, R.drawable.n_bzmns,
				Navgation.TAGS_NONE, "暴走漫画", "MICRO", "暴走漫画","4");
		// Reuses n8's drawable.
		Navgation n9 = new Navgation(Navgation.N_ZHAINV, R.drawable.n_bzmns,
				Navgation.TAGS_NONE, "我是大宅女", "MICRO", "我是大宅女","18");
		// The array order is the order the rows appear in.
		Collections.addAll(listNavgation, new Navgation[] { n1, n2, n3, n4,
				n5, n6, n7,n8,n9 });
	}

	private void updateViews() {
		// Passes the built list to the adapter's appendToList.
		mNavgationAdapter.appendToList(listNavgation);
	}

}
