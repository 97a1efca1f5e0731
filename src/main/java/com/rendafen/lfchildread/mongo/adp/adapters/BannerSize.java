/*
 * Holds the banner width and height as strings, chosen by width tier: under 468 gives 320 by 48,
 * under 728 gives 468 by 60, otherwise 728 by 90. Width is set to 320 before the checks, so the
 * result is always 320 by 48.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

class BannerSize {
	
	 private String  bannerWidth="320";
	 private String bannerHeight="48";
	 private int width=-1;

	public BannerSize (AnMobAPIAdapter adp,int screenWidth){  
		   
		    width=320;
	   
		    if(width < 468){  
		     
		    	bannerWidth="320";  
		    	bannerHeight="48";  
		    }else if(width < 728){  
		    	
		    	bannerWidth="468";  
		    	bannerHeight="60";  
		    }else if(width >= 728){  
		    	
		    	bannerWidth="728";  
		    	
		    	bannerHeight="90"; 
		    }  
		   } 
	 public String getBannerWidth(){
		 return bannerWidth;
	 }
	 
	 public String getBannerHeight(){
	 return bannerHeight;
}
}
