/*
 * Runs a full-screen dialog where the user picks airlines from a checkable list loaded from the
 * local database, with a search box to filter it. The current choice is held as a comma-separated
 * string of airline codes in selectedAirlines, seeded from the TextView passed to the constructor.
 * Each checkbox change, check-all or uncheck-all rewrites that string, and setSelection copies it
 * to the on-screen label and to that TextView. Typing in the search box rebuilds the adapter over
 * the airlines that match the text. On dismiss, each selected code is looked up to get an airline
 * id, and the ids are joined with ':' into FlightSearch.airLinePreference.
 */
package com.zalmenex.richaworldtravels.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SetAirLinePreferences extends DialogFragment {

	EditText etSearch;
	AirLinePreferenceAdapter adapter;
	public ArrayList<HashMap<String, String>> airLines;
	ListView lvAirLines;
	Button btnOk;
	TextView tvSelection;
	LinearLayout llCheckAll,llUnCheckAll;
	public ArrayList<Boolean> isAirlineSelected;
	/**
	 * Lowercased search text; while it is empty, contains("") is true, so every airline passes the
	 * filter.
	 */
	private String textChanger="";
	ImageView ivClearText;
	/**
	 * Comma-separated airline codes such as "AA,BA"; membership everywhere is tested with
	 * String.contains, so it is a substring test.
	 */
	private String selectedAirlines="";
	TextView tvText;
	DbHandler dbHandler;
	/**
	 * Set in onCreateView, so getInstance returns null until the first view has been created.
	 */
	public static SetAirLinePreferences instance;
	public static SetAirLinePreferences getInstance(){
		return instance;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // The window is stretched to MATCH_PARENT in both directions and given the fade animation;
	    // getDialog() can be null, hence the check.
	    Dialog dialog = getDialog();

	    // safety check
	    if (dialog != null) {
	        int width = ViewGroup.LayoutParams.MATCH_PARENT;
	        int height = ViewGroup.LayoutParams.MATCH_PARENT;
	        dialog.getWindow().setLayout(width, height);
	        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
	     
	    }
	}

	public SetAirLinePreferences() {
	}

	public SetAirLinePreferences(TextView tvText) {
		this.tvText=tvText;
		// Seeds the selection from the caller's text so codes chosen earlier show as checked;
		// setSelection later writes back to this same TextView.
		selectedAirlines=tvText.getText().toString();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.airline_preferences, null);
		// Order matters: widget references come before any listener, airLines must be loaded
		// before the flags and the adapter are built, and setSelection and setClearButton then
		// show the initial label and hide the clear icon.
		instance=this;
		setWidgetReferences(v);
		dbHandler = new DbHandler(getActivity());
		airLines = dbHandler.getAirLines();
		setAirLineSelectionState();
		setAdapter();
		bindWidgetEventHandler();
		setUpSearch();
		setSelection();
		setClearButton();
		return v;
	}

	/**
	 * Builds one false flag per loaded airline, by index matching airLines.
	 */
	private void setAirLineSelectionState() {
		isAirlineSelected=new ArrayList<Boolean>();
		for(int i=0;i<airLines.size();i++){
			isAirlineSelected.add(false);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The selection is turned into ids only when the dialog closes, whether through OK or any
		// other dismissal.
		setSelectedAirLineId();
		Utils.LOGE("testr","OnDismiss"+FlightSearch.airLinePreference);
		
	}

	private void bindWidgetEventHandler() {
	
		btnOk.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					SetAirLinePreferences.this.dismiss();
			}
			
		});
		
		ivClearText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
			
		});
		

		
		// Clears the codes and the flight-search preference; notifyDataSetChanged redraws every
		// row unchecked because getView reads selectedAirlines.
		llUnCheckAll.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				selectedAirlines="";
				FlightSearch.airLinePreference="";
				adapter.notifyDataSetChanged();
				setSelection();
			}

		});
		
		// Adds only the codes in the current adapter, which after a search is the filtered list,
		// so only the visible airlines get checked.
		llCheckAll.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		
				setAllAirLineChecked();
				adapter.notifyDataSetChanged();
				setSelection();
			}

		});
	}

	private void setSelectedAirLineId() {
		// An empty selection splits into one empty element, so the loop still runs once with an
		// empty code. Example: "AA,BA" gives two lookups, joined as "idAA:idBA".
		String selectedAirlineCode[]=selectedAirlines.split(",");
		FlightSearch.airLinePreference="";
		if(selectedAirlineCode.length>0){
			for(int i=0;i<selectedAirlineCode.length;i++){
				FlightSearch.airLinePreference+=(!FlightSearch.airLinePreference.equalsIgnoreCase("")?":":"")+dbHandler.getStringByQuery(LIBConstants.TABLE_AIRLINE, LIBConstants.AIRLINE_CODE, selectedAirlineCode[i], LIBConstants.AIRLINE_ID);
			}
		}
	}

	/**
	 * For each listed code, tries ",CODE" first, then "CODE,", then the bare code, so no stray
	 * comma is left. Example: "AA,BA,CA" minus BA matches ",BA" and gives "AA,CA".
	 */
	private void setAllAirlineUnchecked() {
		for(int i=0;i<adapter.airLines.size();i++){
			if(selectedAirlines.contains(adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim())){
				if(selectedAirlines.contains(","+adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim())){
					selectedAirlines=selectedAirlines.replaceFirst(","+adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim() , "");
				}else if(selectedAirlines.contains(adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim()+",")){
					selectedAirlines=selectedAirlines.replaceFirst(adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim()+"," , "");
				}
				else{
					selectedAirlines=selectedAirlines.replaceFirst(adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim() , "");
				}
			}
		}
	}


	/**
	 * Appends each missing code, adding a comma only after a non-empty string. Example: "BA" with
	 * list AA, BA becomes "BA,AA".
	 */
	private void setAllAirLineChecked() {
		for(int i=0;i<adapter.airLines.size();i++){
			if(!selectedAirlines.contains(adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim())){
					selectedAirlines+=(!selectedAirlines.equalsIgnoreCase("")?",":"")+(adapter.airLines.get(i).get(LIBConstants.AIRLINE_CODE).trim());
			}
		}
	}

	private void setUpSearch() {
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Runs on each edit: it stores the lowercased text, toggles the clear icon, then
				// refilters.
				textChanger=s.toString().toLowerCase();
				setClearButton();
				populateHideList();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	public void populateHideList() {
		// A new adapter is made on every keystroke, and it replaces the field, so check-all works
		// on the filtered rows.
		adapter = new AirLinePreferenceAdapter(getActivity(), getComparedList());
		if (airLines != null && adapter != null) {
			lvAirLines.setAdapter(adapter);
		}
	}

	private ArrayList<HashMap<String,String>> getComparedList() {
		ArrayList<HashMap<String,String>> temp=new ArrayList<HashMap<String,String>>();
		// The match is case-insensitive on the name or the code, e.g. "ba" matches code "BA" and
		// any name containing "ba"; a null or empty airLines gives an empty list.
		if(airLines!=null && airLines.size()!=0){
			for(int i=0;i<airLines.size();i++){
				if(airLines.get(i).get(LIBConstants.AIRLINE_NAME).toLowerCase().contains(textChanger) || 
						airLines.get(i).get(LIBConstants.AIRLINE_CODE).toLowerCase().contains(textChanger)){
					temp.add(airLines.get(i));
				}
			}
		}
		
		return temp;
	}

	public void setSelection(){
		tvSelection.setText(selectedAirlines);
		// Keeps the caller's field in step on every change, not only on dismiss; the label is
		// hidden when nothing is selected.
		if(tvText!=null){
			tvText.setText(selectedAirlines);
		}
		if(tvSelection.getText().length()>0){
			tvSelection.setVisibility(View.VISIBLE);
		}
		else{
			tvSelection.setVisibility(View.GONE);
		}
	}

	private void setAdapter() {
		adapter = new AirLinePreferenceAdapter(getActivity(), airLines);
		lvAirLines.setAdapter(adapter);
	}

	private void setWidgetReferences(View v) {
		etSearch = (EditText) v.findViewById(R.id.etAirlinePreferencesSearch);
		lvAirLines = (ListView) v.findViewById(R.id.lvAirlinePreferencesAirline);
		btnOk = (Button) v.findViewById(R.id.btnAirLinePreferencesOk);
		tvSelection=(TextView) v.findViewById(R.id.etAirlinePreferencesSelection);
		ivClearText=(ImageView) v.findViewById(R.id.ivAirlinePreferencesClearText);
		llCheckAll=(LinearLayout)v.findViewById(R.id.llAirlinePreferencesCheckAll);
		llUnCheckAll=(LinearLayout)v.findViewById(R.id.llAirlinePreferencesUncheckAll);
		tvSelection.setSelected(true);
		tvSelection.requestFocus();
	}
	
	public void setClearButton(){
		// The clear icon is visible only while the search text is not empty.
		if(textChanger.length()>0){
			ivClearText.setVisibility(View.VISIBLE);
		}
		else{
			ivClearText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds rows straight from its own list, which is either the full airline list or a filtered
	 * copy, and edits the dialog's selectedAirlines.
	 */
	public  class AirLinePreferenceAdapter extends BaseAdapter{
		public ArrayList<HashMap<String, String>> airLines;
		Context context;

		public AirLinePreferenceAdapter(Context context,ArrayList<HashMap<String, String>> airLines) {
			this.airLines = airLines;
			this.context = context;
		}

		@Override
		public int getCount() {
			return airLines.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if(convertView == null){		
				convertView = LayoutInflater.from(context).inflate(R.layout.airline_preferences_dataset, null);
				holder = new Holder();
				holder.cbAirLineName = (CheckBox) convertView.findViewById(R.id.cbAirLineName);
				convertView.setTag(holder);
			}
			else{
				holder = (Holder) convertView.getTag();
				// A recycled row still has the listener for its old position; it is removed first
				// so the setChecked below cannot add or remove that other airline's code.
				holder.cbAirLineName.setOnCheckedChangeListener(null);		
			}
			
			if(selectedAirlines.contains(airLines.get(position).get(LIBConstants.AIRLINE_CODE))){
				holder.cbAirLineName.setChecked(true);
				}
				else{
					holder.cbAirLineName.setChecked(false);
				}
				holder.cbAirLineName.setText(airLines.get(position).get(LIBConstants.AIRLINE_NAME));
				holder.cbAirLineName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Adds the code only when it is absent and uses a comma only after a
						// non-empty string, e.g. "" then "AA" then "AA,BA".
						if(isChecked && !selectedAirlines.contains(airLines.get(position).get(LIBConstants.AIRLINE_CODE))){
							selectedAirlines+=(!selectedAirlines.equalsIgnoreCase("")?",":"")+ airLines.get(position).get(LIBConstants.AIRLINE_CODE);
							Utils.LOGE("test","string"+FlightSearch.airLinePreference);
						}
						else if(!isChecked && selectedAirlines.contains(airLines.get(position).get(LIBConstants.AIRLINE_CODE))){
							// Same separator order as setAllAirlineUnchecked, but replace removes
							// every occurrence rather than the first.
							if(selectedAirlines.contains(","+airLines.get(position).get(LIBConstants.AIRLINE_CODE))){
								selectedAirlines=selectedAirlines.replace(","+airLines.get(position).get(LIBConstants.AIRLINE_CODE) , "");
							}else if(selectedAirlines.contains(airLines.get(position).get(LIBConstants.AIRLINE_CODE)+",")){
								selectedAirlines=selectedAirlines.replace(airLines.get(position).get(LIBConstants.AIRLINE_CODE)+"," , "");
							}
							else{
								selectedAirlines=selectedAirlines.replace(airLines.get(position).get(LIBConstants.AIRLINE_CODE) , "");
							}
							Utils.LOGE("test","After"+FlightSearch.airLinePreference);
						}
						
						// Runs after any change, so the label and the caller's field show the new
						// codes at once.
						setSelection();
						
					}
				});

			return convertView;
		}		
		class Holder{
			CheckBox cbAirLineName;
		}
	}
}
