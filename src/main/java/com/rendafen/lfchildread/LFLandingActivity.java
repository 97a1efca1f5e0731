/*
 * Shows a list of playlists beside a pager of episode grids, four episodes per page, with a page
 * label and previous/next buttons. onCreate inflates the layout, initViews wires the controls and
 * creates empty collections, then a PageLoadThread is started. loadEpisodes parses the bundled
 * episodes.json into an id-to-Episode map and a Category list, hands both to the MediaLibrary
 * singleton and appends downloaded episodes to playlist 0. buildPages rebuilds the grids for one
 * playlist; only playlist 0 shows the trash button, and onResume prunes it of episodes that have
 * no file.
 */
package com.rendafen.lfchildread;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendafen.lfchildread.android.R;
import com.rendafen.lfchildread.b.Category;
import com.rendafen.lfchildread.b.Episode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LFLandingActivity extends Activity {

	/**
	 * Only playlist 0 uses this flag; buildPages passes false to the adapters for every other
	 * playlist.
	 */
	Boolean deleteMode;
	private ListView playlistView;
	ArrayList playlists;
	private ArrayList playlistMaps;
	ArrayList pageViews;
	LFViewPager episodeViewPager;
	private HashMap episodesById;
	/**
	 * Maps a playlist index to the page last shown for it, written by showPage.
	 */
	HashMap pageIndexes;

	private TextView pageNumView;
	private ImageButton trashButton;

	Button previousPageButton;
	Button nextPageButton;
	private ViewPagerAdapter pagerAdapter;
	
	private TextView sdcardText;

	int currentPlaylist = 0;
	private int pageCount = 0;

	long backPressInterval = 2000; // 两次返回键时间间隔
	long lastBackPressTime = 0; // 按下返回键的时间戳

	Handler handler = new UiHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(
			this);

	/**
	 * Lines are joined without separators; on an IOException the text read so far is returned and
	 * the JSON parse in loadEpisodes decides what happens next.
	 */
	private String readAsset(String fileName) {
		StringBuilder builder = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(getAssets().open(fileName)))) {
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * total is the page count, so the last page is total - 1. With a single page, the first and
	 * last checks both match and the last wins: Previous enabled, Next disabled.
	 */
	void updateNavButtons(int position, int total) {
		if (position == 0) {
			this.previousPageButton.setEnabled(false);
			this.nextPageButton.setEnabled(true);
			this.previousPageButton.invalidate();
			this.nextPageButton.invalidate();
		}
		if ((position > 0) && (position < total - 1)) {
			this.previousPageButton.setEnabled(true);
			this.nextPageButton.setEnabled(true);
			this.previousPageButton.invalidate();
			this.nextPageButton.invalidate();
		}
		if (position == total - 1) {
			this.previousPageButton.setEnabled(true);
			this.nextPageButton.setEnabled(false);
			this.previousPageButton.invalidate();
			this.nextPageButton.invalidate();
		}
	}

	void updateTrashIcon(Boolean full) {
		if (full) {
			this.trashButton.setBackgroundResource(R.drawable.trashcan_full);
		} else {
			this.trashButton.setBackgroundResource(R.drawable.trashcan_empty);
		}
	}
	
	/**
	 * Total size is always shown in GB; free space is shown in MB below 1 GB, otherwise in GB,
	 * both to one decimal.
	 */
	private String buildStorageText(){
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)){
			File file = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(file.getPath()); 
			long blockSize = stat.getBlockSize(); 
			long totalBlocks = stat.getBlockCount(); 
			long availableBlocks = stat.getAvailableBlocks(); 
			
		
			// The float cast keeps the multiplication out of long arithmetic.
			float n =( blockSize*(float)totalBlocks )/1024/1024/1024;
			
			DecimalFormat df = new DecimalFormat("#0.0");
			String totalSizeStr = df.format(n);
			
			DecimalFormat df2 = new DecimalFormat("#0.0");
			String unit = "MB";
			// This long integer division picks the unit. Example: 4096-byte blocks with 100000
			// available is 409600000 bytes, which divides to 0 GB, so the MB branch gives 390.625,
			// shown as 390.6MB.
			if((availableBlocks*blockSize)/1024/1024/1024< 1 ){
				n = ( (availableBlocks*(float)blockSize)/1024 ) /1024 ;
			}else{
				unit = "GB";
				n = ( (availableBlocks*(float)blockSize)/1024 ) /1024 /1024;
			}
			
			String freeSizeStr = df2.format( n );
			
			return "空间提示：还剩余" + freeSizeStr+unit + "/" + totalSizeStr + "GB";
			
		}else{
			return  "空间提示：SD卡不存在";
		}
	}

	/**
	 * The key is currentPlaylist, the playlist index, so this records the page last shown for each
	 * playlist. The label is 1-based: page 0 of 3 reads 第1/3页.
	 */
	final void showPage(int page) {
		this.pageIndexes.put(Integer.valueOf(this.currentPlaylist),
				Integer.valueOf(page));
		this.pageNumView.setText("第" + (page + 1) + "/" + this.pageCount + "页");
	}

	/**
	 * Both page buttons start disabled until buildPages calls updateNavButtons. The collections
	 * start empty, so onResume skips its pruning until loading has filled playlists.
	 */
	private void initViews() {
		this.playlistView = ((ListView) findViewById(R.id.playlistView));
		this.episodeViewPager = ((LFViewPager) findViewById(R.id.episode_Viewpager));
		this.pageNumView = ((TextView) findViewById(R.id.pageNumView));
		this.trashButton = ((ImageButton) findViewById(R.id.trash));
		
		this.sdcardText = (TextView) findViewById(R.id.sdcard_text);
		this.sdcardText.setText(buildStorageText());

		this.deleteMode = Boolean.valueOf(false);
		updateTrashIcon(this.deleteMode);
		this.trashButton.setOnClickListener(new DeleteModeClickListener(this,
				this));
		this.previousPageButton = ((Button) findViewById(R.id.previouspageButton));
		this.nextPageButton = ((Button) findViewById(R.id.nextpageButton));
		this.previousPageButton.setEnabled(false);
		this.nextPageButton.setEnabled(false);
		this.previousPageButton.setOnClickListener(new PreviousPageListener(
				this));
		this.nextPageButton.setOnClickListener(new NextPageListener(this));
		this.episodeViewPager.setOnPageChangeListener(new PageScrollListener(this));
		this.playlists = new ArrayList();
		this.episodesById = new HashMap();
		this.playlistMaps = new ArrayList();
		this.pageIndexes = new HashMap();
	}

	/**
	 * Episodes are parsed before categories because Category.fromJson receives the filled id map.
	 * Playlist 0 must exist, since downloaded files are appended to it.
	 */
	final void loadEpisodes() {
		String json = readAsset("episodes.json");
		try {
			JSONObject root = new JSONObject(json);
			JSONObject episodesJson = root.getJSONObject("e");
			JSONArray categoriesJson = root.getJSONArray("c");

			for (Iterator itemKeys = episodesJson.keys(); itemKeys.hasNext();) {
				String itemId = (String) itemKeys.next();
				Episode item = Episode.fromJson(
						episodesJson.getJSONObject(itemId), itemId);
				this.episodesById.put(itemId, item);
			}

			int i = 0;

			while (i < categoriesJson.length()) {
				JSONObject categoryJson = categoriesJson.getJSONObject(i);
				HashMap map = new HashMap();
				Category category = Category.fromJson(categoryJson,
						this.episodesById);
				this.playlists.add(category);
				map.put("playlist_name", category.name);
				this.playlistMaps.add(map);

				i++;
			}

			MediaLibrary.getInstance().setItemMap(this.episodesById);
			MediaLibrary.getInstance().setCategories(this.playlists);
			// loadFiles runs before getLocalFiles so the list reflects the files now present.
			MediaLibrary.getInstance().loadFiles(getApplicationContext());

			// Add downloaded episodes to the first playlist.
			int j = 0;
			ArrayList firstEpisodes = ((Category) this.playlists.get(0)).episodes;
			List localFiles = MediaLibrary.getInstance().getLocalFiles();
			while (j < localFiles.size()) {
				// Maps a file name back to an episode id, for example "e12.mp4" to "e12"; unknown
				// ids and episodes already in the playlist are skipped.
				String id = ((String) localFiles.get(j)).replace(".mp4", ""); 
				Episode e = (Episode) this.episodesById.get(id);
				if ((e != null) && (!firstEpisodes.contains(e))) {
					firstEpisodes.add(e);  
				}
				j++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	public void setupPlaylistAdapter() {
		PlaylistAdapter playlistAdapter = new PlaylistAdapter(this, this.playlists);
		this.playlistView.setAdapter(playlistAdapter);
		this.playlistView.setOnItemClickListener(new PlaylistItemClickListener(
				this, playlistAdapter));
	}

	/**
	 * Example: 9 episodes gives ceil(9 / 4.0) = 3 pages. With 0 episodes there are no pages, the
	 * label reads 第1/0页 and updateNavButtons(0, 0) leaves Next enabled.
	 */
	public void buildPages(int playlistIndex) {
		if (playlistIndex == 0) {
			this.trashButton.setVisibility(View.VISIBLE);
		} else {
			this.trashButton.setVisibility(View.INVISIBLE);
		}
		// From here on currentPlaylist is the playlist index; delete mode applies only to
		// playlist 0.
		this.currentPlaylist = playlistIndex;
		Boolean deleting = this.currentPlaylist == 0 ? this.deleteMode.booleanValue() : false;
		ArrayList episodes = ((Category) this.playlists.get(playlistIndex)).episodes;

		// Four episodes per page.
		int pages = (int) Math.ceil(episodes.size() / 4.0F);
		this.pageCount = pages;
		this.pageViews = new ArrayList();
		for (int j = 0; j < pages; j++) {
			TouchBlockingGridView gridView = new TouchBlockingGridView(
					this);

			// Each grid gets the whole episode list plus its page index j.
			gridView.setAdapter(new EpisodeAdapter(this, episodes,
					j, deleting));
			gridView.setGravity(Gravity.CENTER);
			gridView.setClickable(true);
			gridView.setFocusable(true);
			gridView.setNumColumns(2);

			int h_sp = (int) getResources().getDimension(R.dimen.item_spacing_h);
			int w_sp = (int) getResources().getDimension(R.dimen.item_spacing_w);
			gridView.setHorizontalSpacing(h_sp);
			gridView.setVerticalSpacing(w_sp);
			
			gridView.setOnItemClickListener(this.itemClickListener);
			this.pageViews.add(gridView);
		}
		// The pager always starts on page 0 here, and that page is recorded for this playlist.
		showPage(0);
		
		this.pagerAdapter = new ViewPagerAdapter(this, this.pageViews);
		this.episodeViewPager.setAdapter(this.pagerAdapter);
		updateNavButtons(0, pages);
	}

	/**
	 * Rebuilding playlist 0 also makes it the current playlist and returns to its first page,
	 * because buildPages creates a new pageViews list.
	 */
	public void removeEpisode(Episode episode, int pageIndex) {
		episode.deleteLocalFile();
		Category firstCategory = (Category) this.playlists.get(0);
		firstCategory.episodes.remove(episode);
		this.pageViews.remove(pageIndex);
		this.buildPages(0);
		
		//update your storage text
		this.sdcardText.setText(buildStorageText());
	}

	/**
	 * Two presses within backPressInterval exit. Example: a press at 10000 ms shows the toast; one
	 * at 11500 ms finishes; one at 12500 ms instead shows the toast again and restarts the window.
	 * Since lastBackPressTime starts at 0, the first press always shows the toast.
	 */
	@Override
	public void onBackPressed() {

		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastBackPressTime) >= backPressInterval) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = currentTime;
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lflanding);
		initViews();
		// Loading runs on a separate thread so onCreate returns without waiting for it.
		PageLoadThread loadThread = new PageLoadThread(this);
		loadThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lflanding, menu);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Empty until loading completes; the first onResume can run before then.
		if (this.playlists.size() > 0) 
		{
			this.sdcardText.setText(buildStorageText());
			
			// Reloads the file lists so files deleted or added since the last visit are taken into
			// account.
			MediaLibrary.getInstance().loadFiles(getBaseContext());
			List files = MediaLibrary.getInstance().getLocalFiles();
			List assetNames = MediaLibrary.getInstance().getAssetNames();
			ArrayList episodes = ((Category) playlists.get(0)).episodes;
			
			// Drop episodes whose file is neither downloaded nor bundled.
			for (int i = 0; i < episodes.size(); i++) {
				Episode e = (Episode) episodes.get(i);
				String fileName = e.id + ".mp4";
				
				if(!files.contains(fileName))
				{
					if(!assetNames.contains(fileName)){
						// Removing shifts later items down, so i is stepped back to check the item
						// that moved into slot i. Example: with [a, b, c] and a missing, b moves
						// to index 0 and is checked next.
						episodes.remove(e);
						i--;
					}
					
				}
			}
		}
		com.umeng.a.a_2.b(this);
	}

}
