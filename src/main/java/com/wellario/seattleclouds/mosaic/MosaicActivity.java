/*
 * Shows the MosaicImage list from the intent's "mosaicimages" extra as a grid with one image cell
 * per entry. Tapping a cell opens that entry's link through App.newPage.
 */
package com.wellario.seattleclouds.mosaic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.wellario.seattleclouds.App;
import com.wellario.seattleclouds.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of a mosaic page's images; tapping one opens the page that it links to.
 */
public class MosaicActivity extends Activity {
	private List<MosaicImage> images;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mosaic);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			images = extras.getParcelableArrayList("mosaicimages");
		}
		// Without extras or that key, the grid is empty rather than failing.
		if (images == null) {
			images = new ArrayList<MosaicImage>();
		}

		GridView grid = (GridView) findViewById(R.id.mosaic_grid);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return images.size();
			}

			public Object getItem(int position) {
				return images.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused, and only its drawable is replaced.
				ImageView imageView = convertView == null ? new ImageView(MosaicActivity.this) : (ImageView) convertView;
				imageView.setImageDrawable(App.getScaledDrawableResource(images.get(position).image));
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String link = images.get(position).link;
				// A link with no "/", such as "members.html", is taken as a resource name and
				// turned into a URL by App.getResourceUrl; a link containing "/" is passed on
				// unchanged.
				if (link.indexOf("/") == -1) {
					link = App.getResourceUrl(link);
				}
				App.newPage(link, MosaicActivity.this);
			}
		});
	}
}
