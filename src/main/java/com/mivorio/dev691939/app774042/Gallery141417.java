/*
 * Activity that shows bundled photos as square thumbnails in a grid, or a list, inside a
 * RecyclerView. onCreate sizes thumbnails from the display before creating the adapter, because
 * view holders read thumbnailSize when they are built. Tapping a thumbnail opens the content
 * activity at that position. A long press offers "set as wallpaper" and "share", with the adapter
 * position carried as the menu item id. Setting a wallpaper first checks the storage write
 * permission, remembering the index across the request. It then writes the asset straight to
 * WallpaperManager, or exports it to public storage and hands a MediaStore URI to an "attach data"
 * chooser. The wallpaperPending flag is shared with a broadcast receiver that confirms the change
 * with a toast.
 */
package com.mivorio.dev691939.app774042;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery141417 extends MivorioActivity {
    /**
     * Static, so every instance shares it; only isAdEnabled reads it.
     */
    private static MivorioActivity.SettingsStore sharedSettings = new MivorioActivity.SettingsStore();

	//zero-based
	int classIndex = -1;
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set to 2 before any permission request, and onRequestPermissionsResult matches on case 2.
     */
    int permissionRequestCode;
    
    private int lastIndex = -1;

    /**
     * Fixed at construction. It gates the wallpaper menu entry and both branches of setPhotoAs.
     */
    private boolean wallpaperSupported = !StorageAccess.isRestricted();
    private boolean shareSupported = true;
    /**
     * Set just before a direct setStream call and cleared on failure or by the receiver. This
     * limits the success toast to changes started here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both stay 0 until onCreate computes them from the display.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    
    // 0 = linear list, 1 = grid
    private int layoutType = 1;
    
    /**
     * Keeps the chosen photo while the permission request is pending, so the result callback can
     * resume with it.
     */
    private int selectedPhotoIndex;
        
    private Uri exportPhoto(int index, boolean forWallpaper) {
    	File outputFile = null;
    	Uri outputUri = null;
    	String photoFile = getPhotoAssetPath(index);
    	if (photoFile != "") {
    		Uri photoUri = Uri.parse(photoFile);
    		if (photoUri != null) {
	    		String filename = photoUri.getLastPathSegment();
	    		String basename = filename;
	    		// The extension includes the dot: "beach.png" gives ".png".
	    		String ext = filename.substring(filename.lastIndexOf("."));
		    	File path;
		    	if (forWallpaper) {
		    		if (filename == null || "".equals(filename)) {
		    			basename = "wallpaper";
		    			ext = ".jpg";
		    		} else {
		    			int pos = filename.lastIndexOf(".");
		    			ext = filename.substring(pos);
		    			basename = "wallpaper";
		    		}
		    	} else if (filename == null || "".equals(filename)) {
		    		basename = "image";
		    		ext = ".jpg";
		    	}
	    		// From FROYO on, the platform's public pictures directory is used; older builds
	    		// assemble the same location under the storage root.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ninja Gaiden Wallpapers");
	    		} else {
	    			path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ninja Gaiden Wallpapers");
	    		}
		    	// mkdirs also creates any missing parent directories.
		    	if (!path.exists()) {
		    		path.mkdirs();
		    	}
		    	
		    	String outputFilePath = null;
		    	if (path != null) {
		    		outputFilePath = uniqueFilePath(path.getAbsolutePath(), basename, ext);
		    	}
		    	
		    	if (outputFilePath != null) {
		    		outputUri = Uri.parse(outputFilePath);
		    		if (outputUri != null) {
		    			outputFile = new File(outputUri.getPath());
		    		}
		    	}
		    	
		    	if (outputFile != null) {
		    		try {
		        		copyAssetToFile(getResources().getAssets().openFd(photoFile), outputFile);
		        		// Indexing lets the MediaStore query in setPhotoAs find the new file.
		        		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
		    	}
    		}
    	}
    	return outputUri;
    }
    
    /**
     * Maps an adapter position to an asset path through the full-size photo array. An empty entry
     * yields "", which callers treat as no photo. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int index) {
    	String[] files = getResources().getStringArray(R.array.Gallery141417_photo_files);
    	String photo = files[index];
    	return !"".equals(photo) ? "Gallery141417/gallery_774042_691939_141417/" + photo : "";
    }
    
    private static String uniqueFilePath(String path, String basename, String ext) {
    	String filename = basename + ext;
        File f = new File(path, filename);
        int idx = 0;
        while (f.exists()) {
            idx++;
            filename = basename + idx + ext;
            f = new File(path, filename);
        }
        return "file://" + path + File.separator + filename;
    }
    
    private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8 KB chunks until read returns -1, writing only the n bytes actually read.
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));
			while (true) {
				int n = is.read(buffer);
				if (n == -1) {
					break;
				}
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The finally block closes both streams on success and on failure, input first.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException err) {
				err.printStackTrace();
				throw err;
			}
		}
    }
    
    /**
     * Item count comes from the thumbnail index array. The same positions are later used as
     * indexes into the full-size photo array by getPhotoAssetPath.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
    	
    	private ImageCache imageLoader = null;
    	
    	int photoIndexResId = R.array.Gallery141417_photo_index_files; 
    			

    	Resources resources = getResources();
        /**
         * Field initializers run at construction and read the enclosing activity's resources.
         */
        String[] photoNames = resources.getStringArray(photoIndexResId);
    	
        private final LayoutInflater inflater;
        private Context context;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
        }
        
        @Override public final int getItemCount() { return photoNames.length; }

        @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        	ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
        	
        	if (imageViewHolder != null && imageViewHolder.thumbnail != null) {
        		String asset = "Gallery141417/gallery_774042_691939_141417/" + photoNames[index];

        		TagMatchingImageTarget target = new TagMatchingImageTarget(imageViewHolder.thumbnail, asset);
        		// The view is tagged with the requested asset before the cache lookup. A recycled
        		// view rebound to another position gets a new tag, and the target is given both
        		// the view and the asset.
        		imageViewHolder.thumbnail.setTag(asset);
	        	BitmapDrawable bitmapDrawable = imageLoader.get(asset, target);
	        	// A non-null result means the cache returned the image immediately, so it is shown
	        	// and the tag cleared; otherwise the target receives it later.
	        	if (bitmapDrawable != null) {
		        	imageViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
	        		imageViewHolder.thumbnail.setTag(null);
	        	}
        	}
        }

        @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
        	return new ImageViewHolder(root);
        }
        
        public final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * The context menu listener is attached only when at least one action is available.
             * The thumbnail is forced to a square of thumbnailSize, computed in onCreate.
             */
            public ImageViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                if (wallpaperSupported || shareSupported) {
                	view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                	ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                	thumbnail.setLayoutParams(params);
                }
            }
            
            @Override
            public final void onClick(View v) {
            	// The position is read at click time, and the content activity receives it as
            	// "index_position". If the class cannot be found, the tap does nothing.
            	final int position = getAdapterPosition();
            	try {
			        Class<?> contentActivity;
				    contentActivity = Class.forName("com.mivorio.dev691939.app774042.Gallery141417_Content");
			        Intent intent = new Intent(Gallery141417.this, contentActivity);
			        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.putExtra("index_position", position);
			    	ContentLauncher.launch(Gallery141417.this, intent);
            	} catch (ClassNotFoundException cnfe) {}
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            	// The group id selects the action (1 wallpaper, 3 share) and the item id carries
            	// the position; onContextItemSelected decodes both.
            	final int position = getAdapterPosition();
            	menu.setHeaderTitle(R.string.photo_context_menu_title);
        		if (wallpaperSupported) {
        			menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        		}
        		if (shareSupported) {
                	menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }            
        }
    }
    
    @Override
	protected final boolean isHomeActivity() {
		return false;
	}

    @Override
	public final String[] getDashboardClassNames() {
    	return getResources().getStringArray(R.array.activity_000_classes);
	}
    @Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery141417_activity_title);
	}
	
	@Override
	protected final boolean isAdEnabled() {
		// Ads follow the shared setting stored under the key "none".
		return sharedSettings.isEnabled(this, "none");
	}

	@Override
	protected final void inflateContent() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Group 2 is consumed with no action. Anything not handled here, including an id of -1, goes
	 * to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		int position = item.getItemId();
		if (position != -1) {
			switch(item.getGroupId()) {
			case 1:
				if (wallpaperSupported) {
					// request code for the storage permission
    	    		this.permissionRequestCode = 2;
    	    		selectedPhotoIndex = position;
    	    		
    	            // If the permission is missing, the rationale dialog's OK button, or a direct
    	            // request, asks for it, and the result arrives in onRequestPermissionsResult.
    	            // Otherwise the wallpaper is set at once.
    	            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
    	                // Should we show an explanation?
    	                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    	                	String msg = getString(R.string.file_save_permission_request);
    	                	// One listener serves both buttons, and only the positive button acts,
    	                	// so Cancel just closes the dialog.
    	                	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    	                        @Override public final void onClick(DialogInterface dialog, int which) {
    	                            switch (which) {
    	                                case DialogInterface.BUTTON_POSITIVE:
    	                                    ActivityCompat.requestPermissions(Gallery141417.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    	                                    break;
    	                            }
    	                        }
    	                    };
    	                	android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
    	                	dialog.show();
    	                } else {
    	                    // No explanation needed, we can request the permission.
    	                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    	                }
    	            } else {
						setPhotoAs(position);
    	            }
	            }
				handled = true;
				break;
			case 2:
                handled = true;
                break;
			case 3:
				if (shareSupported) {
					Intent chooser = null;
					if (shareSupported) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String photoFile = getPhotoAssetPath(position);
						if (photoFile != "") {
							// The provider strips the leading slash to recover the asset name.
							// Asset "G/a.jpg" becomes path "/G/a.jpg" and maps back to "G/a.jpg".
							Uri fileUri = Uri.parse("content://com.mivorio.dev691939.app774042.provider.FileAssetProvider/" + photoFile);
				        	intent.putExtra(Intent.EXTRA_STREAM, fileUri);
				        	chooser = Intent.createChooser(intent, getString(R.string.share_using));
						}
					}
					if (chooser != null) {
						startActivity(chooser);
					}
				}
				handled = true;
				break;
			}
		}
		if (!handled) {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}
	
   /**
    * Before GINGERBREAD, when WallpaperCompat lacks support, the asset is streamed directly to
    * WallpaperManager. Otherwise it is exported, matched to or inserted into MediaStore, and
    * offered to apps through ACTION_ATTACH_DATA with read and write grants.
    */
   private void setPhotoAs(int photoIndex) {
		if (wallpaperSupported) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSupported()) {
				String photoFile = getPhotoAssetPath(photoIndex);
				if (photoFile != "") {
					try {
						// Set before setStream so the resulting WALLPAPER_CHANGED broadcast
						// produces the success toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoFile);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
					} catch(IOException ioe) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperSupported) {
				String photoFile = getPhotoAssetPath(photoIndex);
				if (photoFile != "") {
					// wallpaperSupported is true in this branch, so the export is named
					// "wallpaper".
					Uri exportedUri = exportPhoto(photoIndex, wallpaperSupported);
    				File exportedFile = new File(exportedUri.getPath());
    				String path = exportedFile.getAbsolutePath();
    					
    				ContentResolver cr = getContentResolver();
    				// Looks for an existing MediaStore row whose DATA equals the exported path. If
    				// none exists yet but the file does, a row is inserted; if neither, no chooser
    				// is shown.
    				Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{ path }, null );
    				final Uri imageUri;
    				if (cur != null && cur.moveToFirst()) {
        			    // The id is appended to the external images URI to form the content URI
        			    // handed to the chooser.
        			    int image_id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
        			    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(image_id));
    				} else if (exportedFile.exists()) {
    					ContentValues values = new ContentValues();
    					values.put(MediaStore.Images.Media.DATA, path);
    					imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    				} else {
    					imageUri = null;
    				}
    				if (cur != null) {
    					cur.close();
    				}
    				if (imageUri != null) {
				        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				        intent.setDataAndType(imageUri, "image/*");
				        intent.putExtra("mimeType", "image/*");
				        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        try {
				        	startActivity(chooser);
				        } catch (ActivityNotFoundException e) {
				        	// When no activity can take the chooser, the compat fallback is used,
				        	// or else the asset is written directly with the same pending-flag
				        	// handling as above.
				        	if (WallpaperCompat.isFallbackAvailable()) {
				        		WallpaperCompat.launchFallback(this);
				        	} else {
				        		// no chooser available: set the wallpaper directly
				        		try {
				        			if (photoFile != "") {
				        				try {
				        					wallpaperPending = true;
				        	            	InputStream is = getResources().getAssets().open(photoFile);
				        	            	try {
				        	            		WallpaperManager.getInstance(this).setStream(is);
				        	            	} finally {
				        	            		is.close();
				        	            	}
				    					} catch(IOException ioe) {
				    						wallpaperPending = false;
				    			        	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				    					}
				        			}
				        		} catch (NullPointerException npe) {}
				        	}
				        }
					}
				}
			}
		}
   }

    /**
     * Toasts only while a direct wallpaper change started here is pending, then clears the flag so
     * later broadcasts stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
    	@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				
				wallpaperPending = false;
			}
		}
	};
    
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The receiver registered below is unregistered in onDestroy.
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

        if (classIndex == -1) {
			classIndex = ActivityLookup.indexOfActivity(this);
		}

		initializeViews();
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
		    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		    
		    // Thumbnail side starts at a third of the shorter side, and the span count is the
		    // width divided by it, rounded up. The side is then width/span so the columns fill the
		    // width. At 1080x1920: 360, span 3, side 360. At 1920x1080: 360, 1920/360 = 5 rounds
		    // up to 6, side 320.
		    this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		    this.spanCount = display.getWidth() / thumbnailSize;
		    if (this.spanCount < display.getWidth() / (double) thumbnailSize) {
		    	this.spanCount = this.spanCount + 1;
		    }
		    this.thumbnailSize = (display.getWidth() / spanCount);
			
			recyclerView.setHasFixedSize(true);
			
	        // default falls through to case 0, so any unknown value gives a linear list;
	        // layoutType is 1, so a grid is used.
	        switch(layoutType) {
	        default:
	        case 0:
	        	layoutManager = new LinearLayoutManager(this);
				break;
	        case 1:
	        	layoutManager = new GridLayoutManager(this, spanCount);
				break;
	        }
	        
	        recyclerView.setLayoutManager(layoutManager);
	        
	        adapter = new PhotoAdapter(this);
	        
	        // Padding decoration is added only for the grid layout.
	        if (layoutType == 1) {
	        	recyclerView.addItemDecoration(new PaddingItemDecoration(this));
	        }
	        
	        recyclerView.setAdapter(adapter);
		}
        
        AdHelper.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; after this, wallpaper broadcasts no longer
		// reach this activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
            	// An empty result array (an interrupted request) or a denial does nothing; a grant
            	// resumes with the stored index.
            	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            		setPhotoAs(selectedPhotoIndex);
                }
                return;
            }
            default:
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
