/*
 * Decides from shared static state which list positions show an advert, and places a
 * NearByAdLayout in the given container at those positions. setAdverts replaces the advert list
 * and clears the positions; show rebuilds the positions lazily, then reuses or adds an ad view, or
 * removes it when the position has no advert. Call setAdverts before show for the positions to
 * match the current list.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.Advert;

import java.util.ArrayList;
import java.util.List;

public class NearByAdLayout extends AdLayout{

  public NearByAdLayout(Context context) {
    super(context);
  }

  public NearByAdLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  /**
   * Both lists are static, so every caller and every instance shares the same adverts and slot
   * positions.
   */
  private static List<Advert> adverts = new ArrayList<Advert>();
  private static List<Integer> positions = new ArrayList<Integer>();

  private static void initViews() {
    if (adverts != null && adverts.size() > 0) {
			int len = adverts.size();
			for (int i = 0; i < len; i++) {
				// Advert i goes to position i * 6 + 2; with three adverts the slots are 2, 8 and
				// 14.
				positions.add(i * 6 + 2);
			}
		}
  }
  
  private static void initIconView(){
    // Both lists are emptied, so the next show rebuilds the positions; if setAdverts then gets
    // null, no advert is shown.
    adverts.clear();
    positions.clear();
  }
  
  
  public static void setAdverts(List<Advert> adverts1){
      initIconView();
      if (adverts1 != null) {
        adverts = adverts1;
    }
  }

  @Override
  protected String getClickTag() {
      return "nearbyAdvertisementIconClick";
  }

  
  
  public static void show(Context activity,ViewGroup turnPlate, int position){
      if (turnPlate != null) {
          // Positions are built on the first show after setAdverts, or again whenever the list is
          // still empty.
          if (positions.isEmpty()) {
              initViews();
          }
          // The index in positions is also the advert index, e.g. position 8 gives index 1, so the
          // second advert is shown.
          int adIndex = positions.indexOf(position);
          boolean ableShow = (adverts != null
                  && adverts.size() > 0 && positions.contains(position)
                  && adIndex >= 0 && adIndex < adverts.size());
          if (ableShow) {
              final int adViewId = 43456;
              // An existing NearByAdLayout found by this id is reused; otherwise a new one is
              // created and added to the container.
              View nearby_ad_container = turnPlate.findViewById(adViewId);
              NearByAdLayout adLayout = null;
              if(nearby_ad_container != null && nearby_ad_container instanceof NearByAdLayout){
                  adLayout = (NearByAdLayout)nearby_ad_container;
                  
              }else{
                  adLayout = new NearByAdLayout(activity);
                  turnPlate.addView(adLayout);
                  
                  
                  
              }
              adLayout.setAdvert(adverts.get(adIndex));
          } else {
              // Positions without an advert remove any view with the same id, so a container that
              // is reused does not keep showing an old ad.
              View nearby_ad_container = turnPlate.findViewById(43456);
              if (nearby_ad_container != null) {
                  turnPlate.removeView(nearby_ad_container);
              }
          }
      }
      
      
  }
  
  

}
