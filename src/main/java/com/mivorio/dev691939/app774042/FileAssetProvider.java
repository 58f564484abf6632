/*
 * Read-only content provider that serves bundled assets, where the URI path without its leading
 * slash names the asset. onCreate stores the AssetManager, and both open methods and query depend
 * on it. Opening hands back the asset's file descriptor and turns any IOException into a
 * FileNotFoundException with a localized message. query returns one row describing the asset, and
 * every URI is reported as image/jpeg. Insert, update, delete and the plain openFile do nothing.
 */
package com.mivorio.dev691939.app774042;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set in onCreate, and each open and query call reads it.
	 */
	private AssetManager assets;
	
	private static String fileNotFoundMessage(Uri uri) {
		Context context = MivorioApplication.getInstance();
		return context.getString(R.string.unable_to_open_file, uri);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
	   // Drops the leading slash: a path "/Gallery/a.jpg" becomes the asset name "Gallery/a.jpg".
	   String filename = uri.getPath().substring(1); 
	   if (filename == null) {
		   throw new FileNotFoundException(fileNotFoundMessage(uri));
	   }
	   try {
		   return assets.openFd(filename);
	   } catch (IOException e) {
		   // Covers a missing asset or one openFd cannot open as a descriptor.
		   throw new FileNotFoundException(fileNotFoundMessage(uri)); 
	   }
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		String filename = uri.getPath().substring(1); 
		if (filename == null) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
		try {
			return assets.openFd(filename);
		} catch (IOException e) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Stays 0 if the asset cannot be opened or is empty, and the SIZE column is then left out
		// instead of reporting 0.
		long size = 0;
		String filename = uri.getPath().substring(1); 
		if (filename != null) {
			try {
				AssetFileDescriptor afd = assets.openFd(filename);
				if (afd != null) {
					size = afd.getLength();
					// The descriptor is only needed for its length, so it is closed at once.
					afd.close();
				}
			} catch (IOException e) {}
		}
		
		String[] cols;
		if (size == 0) {
			cols = new String[] {
					OpenableColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		} else {
			cols = new String[] {
					OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		}
		
		// Exactly one row is added, and its values must follow the order of cols. The DATA column
		// carries the last path segment, not a file path.
		MatrixCursor rc = new MatrixCursor(cols);
		if (size == 0) {
			rc.addRow(new Object[] {
				uri.getLastPathSegment(),
				"image/jpeg",
				uri.getLastPathSegment()
			});
		} else{
			rc.addRow(new Object[] {
				uri.getLastPathSegment(),
				size,
				"image/jpeg",
				uri.getLastPathSegment()
			});
		}
		return rc;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
