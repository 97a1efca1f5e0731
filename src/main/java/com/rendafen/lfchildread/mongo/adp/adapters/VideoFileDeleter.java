/*
 * Thread that deletes the file at the adapter's videoPath, reached through the error listener, off
 * the main thread. A missing file is skipped, and the delete result is not otherwise acted on.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import com.rendafen.lfchildread.mongo.util.L;

import java.io.File;

final class VideoFileDeleter extends Thread {
		private VideoErrorListener listener;
		
		
		VideoFileDeleter(VideoErrorListener listener) {
			this.listener=listener;
		}

		@Override
		public final void run() {
			
			File file = new File(listener.adapter.videoPath);
			if (file.exists()) {

				boolean result = file.delete();

				L.d("AdsMOGO SDK", "Delete local video is " + result);
			}
		}

	
	}
