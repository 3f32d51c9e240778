/*
 * Drives an expandable list of one-way flight results, where each group is a flight and each child
 * is one fare option for that flight. The group key is underscore-joined text, and each child is
 * "{key=value, ...}" text that is parsed into a map whenever a row is bound. getGroupView fills
 * the flight header from the key and from the first child's map, and it also sets the shared
 * fields tvnetamount, tvHeadetTotalAmount_View and cbSend. getChildView uses those fields, so a
 * header has to be bound before its children. Picking a fare stores its position in the static
 * mSelectedPosition and writes its amounts into the total views. The book button then copies the
 * matching rows from the AppControllerLIB available lists into the selected lists and opens
 * ReviewFlightDetails.
 */
package com.zalmenex.richaworldtravels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.ReviewFlightDetails;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Utils.LoadImage;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class AvailableFlightOnewayFareClubAdapter extends BaseExpandableListAdapter {

	/**
	 * Radio button held as the current pick. getChildView replaces it only when one is already
	 * held and it differs from the button being bound. Clicking a row at another position unchecks
	 * it.
	 */
	public RadioButton mSelectedRB;
    /**
     * Static, so every adapter instance shares it. It holds only a child position, so the
     * comparison ignores which group a row belongs to.
     */
    public static int mSelectedPosition = 0;

    /**
     * Decides whether each header shows its share checkbox.
     */
    public static boolean isDisplayCheckBox = false;


    Context context;
	  /**
	   * Group keys in display order, which getGroup and getGroupCount read by index.
	   */
	  public List<String> keyList=null;

	  /**
	   * Maps each group key to its child strings; getChild and getChildrenCount look up the key
	   * from keyList, so every key must have an entry here.
	   */
	  public HashMap<String, List<String>> valueList=null;
	  /**
	   * FlightIndex of the fare last clicked or last bound as selected; the book button passes it
	   * to getSelectedFlightDetails.
	   */
	  String selectfligthtindex;
      /**
       * Reassigned by each getGroupView call, so it points to the net amount view of the header
       * bound most recently.
       */
      TextView tvnetamount;
		TextView  tvStrikeTotalAmount;
		TextView tvTotalAmount;
    /**
     * Also reassigned by each getGroupView call to that header's total amount view.
     */
    TextView tvHeadetTotalAmount_View;


    Intent intent;


		CheckBox cbSend;
		/**
		 * Static list of flight indexes whose share checkbox is checked; every getGroupView call
		 * replaces it with an empty list.
		 */
		public static ArrayList<String>shareflightindex;

		Button btnBook;

		/**
		 * Keeps the caller's total views and book button, which every fare selection writes into.
		 */
		public AvailableFlightOnewayFareClubAdapter(Context context, ArrayList<String> KeyList,HashMap<String,List<String>> valueList, TextView tvTotalAmount, TextView tvTotalTripStrikeAmount, Button btnBook)
	  {
		  
		  this.context = context;
		  this.keyList = KeyList;
		 
	      this.valueList = valueList;  
		  this.tvTotalAmount = tvTotalAmount;
		  this.btnBook = btnBook;
		  this.tvStrikeTotalAmount =tvTotalTripStrikeAmount;

	  }

		@Override
		  public Object getChild(int groupPosition, int childPosititon) {
		    return valueList.get(keyList.get(groupPosition)).get(childPosititon);
		  }

		 @Override
		  public long getChildId(int groupPosition, int childPosition) {
		    return childPosition;
		  }
		 @Override
		  public int getChildrenCount(int groupPosition) {
		    return valueList.get(keyList.get(groupPosition)).size();
		  }

		  @Override
		  public Object getGroup(int groupPosition) {
		    return keyList.get(groupPosition);
		  }

		  @Override
		  public int getGroupCount() {
		    return keyList.size();
		  }

		  @Override
		  public long getGroupId(int groupPosition) {
		    return groupPosition;
		  }

		  /**
		   * Message codes compared in handleMessage; neither branch does anything with them.
		   */
		  int additionalServiceResponse=0;
		int verifyFlightDetailsResponse = 1;
      int verifyFlightDetailsNormalReturnResponse = 2;
      Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				if (msg.what == verifyFlightDetailsResponse||msg.what == verifyFlightDetailsNormalReturnResponse) {
				}else if (msg.what == additionalServiceResponse) {

				}


			}


		};
		  
		  @Override
		  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {

			// Strips braces and all whitespace before parsing, so "{FlightIndex=3,
			// TotalAmount=4500}" becomes "FlightIndex=3,TotalAmount=4500".
			final String output = ((String) getChild(groupPosition, childPosition)).replace("{","").replace("}","").replaceAll("\\s+","");

			// Parse the "{key=value, ...}" child text into a map
			HashMap<String, String> myMap = new HashMap<String, String>();
			String[] pairs = output.split(",");
			for (int i=0;i<pairs.length;i++) {
				String pair = pairs[i];
				String[] keyValue = pair.split("=");
				// A pair such as "a=b=c" keeps only "b", and a pair with no "=" maps its key to a
				// single space.
				if(keyValue.length>1){
				myMap.put(keyValue[0], keyValue[1]);
				}else if(keyValue.length==1){
					myMap.put(keyValue[0], " ");
				}
			}
		
			// Reuses the recycled row when one is given, so every view below must be reset rather
			// than assumed blank.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    convertView = infalInflater.inflate(R.layout.child, parent, false);
		 
			}
		 
			final TextView tvFareType = (TextView) convertView.findViewById(R.id.tvFareType);
		  	final TextView tvCoupon = (TextView) convertView.findViewById(R.id.tvCoupon);
		  	final TextView tvChildAmount = (TextView) convertView.findViewById(R.id.tvChildAmount);
		  	final RadioButton rboffer_select = (RadioButton) convertView.findViewById(R.id.rboffer_select);
	  			  	


		 // Relies on tvnetamount having been set by an earlier getGroupView call.
		 if(Utils.isDisplayAgentPrice)
		  tvnetamount.setVisibility(TextView.VISIBLE);
		  else
			  tvnetamount.setVisibility(TextView.GONE);


		  // The FlightIndex is carried in content descriptions. The selected-row branch below
		  // reads it back from tvChildAmount to restore selectfligthtindex.
		  final String FlightIndex = myMap.get("FlightIndex");
      tvChildAmount.setContentDescription(String.valueOf(FlightIndex));
      convertView.setContentDescription(String.valueOf(FlightIndex));
      tvFareType.setContentDescription(FlightIndex);
      String FlightRemarks = myMap.get("FlightRemarks");


		  tvCoupon.setText(FlightRemarks);
		  final String TotalAmount  = myMap.get("TotalAmount");
      // tvCoupon's content description holds the currency string plus the amount, and the click
      // handlers copy it into the total views.
      tvCoupon.setContentDescription(context.getResources().getString(R.string.rs)+" "+TotalAmount);
      tvChildAmount.setText(context.getResources().getString(R.string.rs) + " " + TotalAmount);
      rboffer_select.setContentDescription(context.getResources().getString(R.string.rs) + " " + TotalAmount);
		  tvFareType.setText(myMap.get("FlightClass"));
		   final String NetAmount =  myMap.get("NetAmount");

      // Row click: clears the share checkbox, unchecks the previously held radio button, records
      // this position, fills the totals and refreshes the list. The refresh rebinds the rows so
      // only the recorded position is shown as checked.
      convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              cbSend.setChecked(false);
              if (childPosition != mSelectedPosition && mSelectedRB != null) {
                  mSelectedRB.setChecked(false);
              }

              btnBook.setVisibility(View.VISIBLE);
              mSelectedPosition = childPosition;
              tvTotalAmount.setText(context.getResources().getString(
                      R.string.rs)
                      + tvCoupon.getContentDescription());
              tvTotalAmount.setContentDescription(tvChildAmount.getContentDescription());

              tvHeadetTotalAmount_View.setText(context.getResources().getString(
                      R.string.rs)
                      + tvCoupon.getContentDescription());
              notifyDataSetChanged();

              selectfligthtindex = FlightIndex;
              tvStrikeTotalAmount.setText(NetAmount);
              // NetAmount is parsed as a float and shown with two decimals, so "1234.5" becomes
              // "1234.50". A missing or non-numeric value makes parseFloat throw.
              tvnetamount.setText(context.getResources().getString(R.string.rs) + String.format("%.2f", Float.parseFloat(NetAmount)));


          }
      });



		  // Clicking the radio button itself runs the same steps as clicking the row.
		  rboffer_select.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  cbSend.setChecked(false);
                  if (childPosition != mSelectedPosition && mSelectedRB != null) {
                      mSelectedRB.setChecked(false);
                  }

                  mSelectedPosition = childPosition;
                  btnBook.setVisibility(View.VISIBLE);

                  tvTotalAmount.setText(context.getResources().getString(
                          R.string.rs)
                          + tvCoupon.getContentDescription());
                  tvTotalAmount.setContentDescription(tvChildAmount.getContentDescription());

                  tvHeadetTotalAmount_View.setText(context.getResources().getString(
                          R.string.rs)
                          + tvCoupon.getContentDescription());
                  notifyDataSetChanged();

                  selectfligthtindex = FlightIndex;



                  tvStrikeTotalAmount.setText(NetAmount);
                  tvnetamount.setText(context.getResources().getString(R.string.rs) + String.format("%.2f", Float.parseFloat(NetAmount)));


              }

          });

      // Runs on every bind. The row at mSelectedPosition writes its amounts into the totals as-is,
      // with no extra currency prefix, and shows the book button.
      if (mSelectedPosition != childPosition) {
          rboffer_select.setChecked(false);
      } else {
          rboffer_select.setChecked(true);
          // tvChildAmount's content description is this row's FlightIndex, set above.
          selectfligthtindex = String.valueOf(tvChildAmount.getContentDescription());
          btnBook.setVisibility(View.VISIBLE);
          tvTotalAmount.setText(tvCoupon.getContentDescription());
          tvTotalAmount.setContentDescription(tvChildAmount.getContentDescription());
          tvHeadetTotalAmount_View.setText(tvCoupon.getContentDescription());
          tvnetamount.setText(context.getResources().getString(R.string.rs) + String.format("%.2f", Float.parseFloat(NetAmount)));
          if (mSelectedRB != null && rboffer_select != mSelectedRB) {
              tvTotalAmount.setText(tvCoupon.getContentDescription());
              tvTotalAmount.setContentDescription(tvChildAmount.getContentDescription());
              tvHeadetTotalAmount_View.setText(tvCoupon.getContentDescription());
              mSelectedRB = rboffer_select;
              tvnetamount.setText(context.getResources().getString(R.string.rs) + String.format("%.2f", Float.parseFloat(NetAmount)));
          }
      }

      // The listener is replaced each time a child row is bound. Every version reads
      // selectfligthtindex when clicked, not when it was set.
      btnBook.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {


              // The selected lists are filled before the activity starts, so ReviewFlightDetails
              // sees them populated.
              getSelectedFlightDetails(selectfligthtindex);
              context.startActivity(new Intent(context, ReviewFlightDetails.class));

        }
      });
		return convertView;
  

		  }

		  @Override
		  public boolean hasStableIds() {
		    // Ids are plain positions, so they are not stable across data changes.
		    return false;
		  }

		  @Override
		  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			  
		  	String headerTitle = (String) getGroup(groupPosition);
		    // Reads the first child for header data, so a group with no children makes get(0)
		    // throw.
		    String childText  = (String) getChild(groupPosition, 0);
		    if (convertView == null) {
			      LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			      convertView = infalInflater.inflate(R.layout.header, parent, false);
			      
			}
		    final TextView tvAirlineCode = (TextView)convertView.findViewById(R.id.tvAirlineCode);
		    final TextView tvFlightNo = (TextView)convertView.findViewById(R.id.tvFlightNo);
		    final TextView tvDepTime = (TextView)convertView.findViewById(R.id.tvDepTime);
		    final TextView tvArrTime = (TextView)convertView.findViewById(R.id.tvArrTime);
		    final TextView tvStops = (TextView)convertView.findViewById(R.id.tvStops);
		    final TextView tvTotalDuration = (TextView)convertView.findViewById(R.id.tvTotalDuration);


          // Overwrites the shared fields that getChildView and its click handlers write into.
          tvHeadetTotalAmount_View = (TextView)convertView.findViewById(R.id.tvTotalAmount);
          tvnetamount  = (TextView)convertView.findViewById(R.id.netamount);

		    TextView tvFrom = (TextView)convertView.findViewById(R.id.tvFrom);
          TextView tvTo = (TextView)convertView.findViewById(R.id.tvTo);


		    final TextView tvFareType = (TextView)convertView.findViewById(R.id.tvFareType);
		    ImageView ivFlightDisp = (ImageView)convertView.findViewById(R.id.ivFlightDisp);
		    final ImageView imvAirIcon = (ImageView)convertView.findViewById(R.id.ivAvailableFlightSplRoundWayDatasetOnwardsAirlineIcon);

		    // Each header bind reassigns cbSend, and the child click handlers uncheck whichever
		    // checkbox this field holds.
		    cbSend = (CheckBox) convertView.findViewById(R.id.cbAvailableFlightOnewayDatasetSend);
          if (isDisplayCheckBox) {
              cbSend.setVisibility(View.VISIBLE);

          } else {
              cbSend.setVisibility(View.GONE);


          }


			// In agent-price mode the net amount is shown and both gross totals are shrunk to size
			// 10 and struck through. Otherwise the net amount is hidden and the totals go back to
			// size 14 without the strike flag.
			if(Utils.isDisplayAgentPrice){
				tvnetamount.setVisibility(TextView.VISIBLE);
				tvStrikeTotalAmount.setVisibility(TextView.VISIBLE);
              tvHeadetTotalAmount_View.setTextSize(10);
              tvHeadetTotalAmount_View.setPaintFlags(tvStrikeTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvTotalAmount.setTextSize(10);
				tvTotalAmount.setPaintFlags(tvStrikeTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				tvnetamount.setVisibility(TextView.GONE);
				tvStrikeTotalAmount.setVisibility(TextView.GONE);
              tvHeadetTotalAmount_View.setTextSize(14);
				tvHeadetTotalAmount_View.setPaintFlags(tvHeadetTotalAmount_View.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvTotalAmount.setTextSize(14);
				tvTotalAmount.setPaintFlags(tvTotalAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}


          String SplitKey = headerTitle;
		    // Expects Airline_Dep_Arr_FlightNo, for example "AI_06:00_08:15_101". Fewer than four
		    // tokens makes nextToken throw NoSuchElementException, and any extra tokens are
		    // ignored.
		    StringTokenizer st = new StringTokenizer(SplitKey, "_");
		    
		    String AirlineCode = st.nextToken();
		    String DepTime = st.nextToken();
		    String ArrTime = st.nextToken();
		    String FlightNo = st.nextToken();

		    tvAirlineCode.setText(AirlineCode);
		    tvFlightNo.setText(FlightNo);
		    tvDepTime.setText(DepTime);
		    tvArrTime.setText(ArrTime);
		    // Loads the airline icon in the background from the image source that DbHandler
		    // returns for the code.
		    new LoadImage(imvAirIcon, new DbHandler(context).getImageSource(AirlineCode)).execute();

		    childText = childText.replace("{", "");
            childText = childText.replace("}", "");
            String output = childText.replaceAll("\\s+", "");

            // Parse the "{key=value, ...}" text of the first child into a map
            String[] pairs = output.split(",");
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                String[] keyValue = pair.split("=");
                if (keyValue.length > 1) {
                    map.put(keyValue[0], keyValue[1]);
                } else if (keyValue.length == 1) {
                    map.put(keyValue[0], " ");
                }
            }

            // If anything in this block fails, such as a missing FareType or a bad NetAmount, the
            // stack trace is printed and the rest of the block is skipped, including the share
            // listener. The code after the block still runs.
            try {

                final String flightIndex = map.get("FlightIndex");
                tvFareType.setContentDescription(flightIndex);
                ivFlightDisp.setContentDescription(flightIndex);
                tvTotalDuration.setText(Utils.getDuration(map.get("TotalFlightTimeTest")));


                String FareType = map.get("FareType");
                tvFareType.setText(FareType);
                // FareType "N" gets one colour, and any other value gets green.
                if(FareType.equals("N"))

                tvFareType.setBackgroundResource(R.color.viewfinder_laser);
                else
                tvFareType.setBackgroundResource(R.color.green);


                String TotalAmount = map.get("TotalAmount");

                tvHeadetTotalAmount_View.setText(context.getResources().getString(R.string.rs) + " " + TotalAmount);
                String Stops = map.get("Stops");
                String NetAmount = map.get("NetAmount");

                tvnetamount.setText(context.getResources().getString(R.string.rs) + String.format("%.2f", Float.parseFloat(NetAmount)));


                try {
                    // Any Stops value containing the character 0 shows Non Stop; otherwise the
                    // value is followed by " Stops".
                    if (Stops.contains("0"))
                        tvStops.setText("Non Stop");
                    else
                        tvStops.setText(Stops + " Stops");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Starting a new list here drops indexes collected from headers bound earlier.
                shareflightindex = new ArrayList<String>();
                // Checking adds this header's flight index; unchecking removes matching entries
                // through Removeindex.
                cbSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {

                            shareflightindex.add(flightIndex);

                        } else {

                            Removeindex(flightIndex);
                        }
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }


            tvFareType.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Looks up the track number for the flight index kept in the fare
                            // type's content description, using the shared fare reference list.
                            getTrackNo(String.valueOf(tvFareType.getContentDescription()), AppControllerLIB.availableFlightFareRefDetailsList);
                        }
                    });

            ivFlightDisp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

		    
		    
		    // Background shows whether the group is expanded.
		    if (isExpanded) {
			      convertView.setBackgroundResource(R.color.flight_selection);
		    }
			else
		    {
			      convertView.setBackgroundResource(R.color.white);
			}
	    
		    
		    return convertView;
		  }

	 /**
	  * Removes entries equal to the given flight index from shareflightindex, comparing with
	  * equals.
	  */
	 private void Removeindex( String Flightindex)
    {
        for (int i = 0; i < shareflightindex.size(); i++)
        {
            if (Flightindex.equals(shareflightindex.get(i)))
            {

                shareflightindex.remove(i);
            }
        }
    }

		  @Override
		  public boolean isChildSelectable(int groupPosition, int childPosition) {
		    return true;
		  }
		  /**
		   * Linear search matching FlightFareIndex case-insensitively and returning that row's
		   * TotalAmount. Returns "0" when nothing matches, and a row lacking the key makes
		   * equalsIgnoreCase throw.
		   */
		  public String getTotalAmount(String flightIndx, ArrayList<HashMap<String,String>> fareRefDetailsList)
		  {
		  	for(int i=0;i<fareRefDetailsList.size();i++)
		  	{
		  		if(fareRefDetailsList.get(i).get(LIBConstants.FlightFareIndex).equalsIgnoreCase(flightIndx))
		  			return fareRefDetailsList.get(i).get(LIBConstants.TotalAmount);
		  	}
		  	return "0";
		  }
		  /**
		   * Same search on AirlineCode, returning AIRLINE_NAME, or "0" when no row matches.
		   */
		  private String getAirLineName(String airlineCode,ArrayList<HashMap<String,String>> availableFlightAirlineList)
		 {
			 for(int i=0;i<availableFlightAirlineList.size();i++)
			 {
				 if(availableFlightAirlineList.get(i).get(LIBConstants.AirlineCode).equalsIgnoreCase(airlineCode))
					 return availableFlightAirlineList.get(i).get(LIBConstants.AIRLINE_NAME);
			 }
			 return "0";
		 
		 }

		/**
		 * Rebuilds the three selected lists from scratch, so any earlier pick is discarded. Each
		 * matching row is copied into a new HashMap. Flight and fare-ref rows match on
		 * FlightIndex. Fare rows match the FareIndex of the first fare-ref match against their
		 * FlightFareIndex; for example, FlightIndex "7" finding a ref with FareIndex "F2" selects
		 * the fare rows whose FlightFareIndex is "F2".
		 */
		private void getSelectedFlightDetails(String FlightIndex){

			AppControllerLIB.selectedFlightDetailsList = new ArrayList<HashMap<String, String>>();
			AppControllerLIB.selectedFlightFareDetailsList = new ArrayList<HashMap<String, String>>();
			AppControllerLIB.selectedFlightFareRefDetailsList = new ArrayList<HashMap<String, String>>();

			for(int i=0;i< AppControllerLIB.availableFlightDetailsList.size();i++)
			{
				if(FlightIndex.equalsIgnoreCase(AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FlightIndex)))
				{
					HashMap<String,String> map =new HashMap<String,String>(AppControllerLIB.availableFlightDetailsList.get(i));

					AppControllerLIB.selectedFlightDetailsList.add(map);
				}
			}
			for(int i=0;i< AppControllerLIB.availableFlightFareRefDetailsList.size();i++)
			{
				if(FlightIndex.equalsIgnoreCase(AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex)))
				{
					HashMap<String,String> map =new HashMap<String,String>(AppControllerLIB.availableFlightFareRefDetailsList.get(i));

					AppControllerLIB.selectedFlightFareRefDetailsList.add(map);
				}
			}

			// With no matching fare-ref row, get(0) throws IndexOutOfBoundsException.
			String fareindex = AppControllerLIB.selectedFlightFareRefDetailsList.get(0).get(LIBConstants.FareIndex);
			for(int i=0;i< AppControllerLIB.availableFlightFareDetailsList.size();i++)
			{
				if(fareindex.equalsIgnoreCase(AppControllerLIB.availableFlightFareDetailsList.get(i).get(LIBConstants.FlightFareIndex)))
				{
					HashMap<String,String> map =new HashMap<String,String>(AppControllerLIB.availableFlightFareDetailsList.get(i));

					AppControllerLIB.selectedFlightFareDetailsList.add(map);
				}
			}
		}
		/**
		 * Returns the TRACK_NUMBER of the first fare reference whose FlightIndex matches
		 * case-insensitively, or "0" when none matches.
		 */
		private String getTrackNo(String flightIndx, ArrayList<HashMap<String, String>> fareRefDetailsList) {
			for (int i = 0; i < fareRefDetailsList.size(); i++) {
		    	if(fareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndx))
		    	{
		    		return fareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
		    	}
		    }

		    return "0";
	    }
		
}
