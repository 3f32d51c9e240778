/*
 * Applies a master-data XML reply to the local database one record at a time, as a SAX content
 * handler. startElement recognises a record by its id element (station, airline, country, bank,
 * state or city). It sets that record type's flag, the table and id column, and a fresh
 * ContentValues. characters collects element text, and endElement copies each field into both cv
 * and the matching model. When the add/update/delete element closes, every record type whose flag
 * is set is written or deleted, and the flags and models are reset for the next record. The
 * country and state id flags are never set back to true, so each parse needs a new instance.
 */
package com.zalmenex.richaworldtravels;

import android.content.ContentValues;
import android.content.Context;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Model.ModelAirline;
import com.zalmenex.richaworldtravels.Model.ModelAirport;
import com.zalmenex.richaworldtravels.Model.ModelBank;
import com.zalmenex.richaworldtravels.Model.ModelCountry;
import com.zalmenex.richaworldtravels.Model.ModeltblCities;
import com.zalmenex.richaworldtravels.Model.ModeltblState;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParserAirPort extends DefaultHandler {
    /**
     * Text of the element currently open; reset to empty by each startElement and read by
     * endElement.
     */
    String elementValue = null;
    /**
     * Set by the first start tag and never cleared, so characters() appends all text from then on,
     * including whitespace between tags, until the next startElement resets elementValue.
     */
    Boolean elementOn = false;

    Context context;
    DbHandler db;
    Boolean isNotStation = true;
    /**
     * Column values of the current record, read only by the delete path's updateRecord; a new one
     * is created at each record's id start tag, so a record's id element must open before its
     * fields.
     */
    ContentValues cv;

    ModelAirport modelairport;
    ModelBank modelbank;
    ModelCountry modelcountry;
    ModelAirline modelairlines;
    ModeltblState modelstate;
    ModeltblCities modelcities;
    /**
     * ID feeds the columnName=ID where clause of the delete path, while AirID, StateID, CntryID,
     * CityID and AirportID_StationID hold the id passed to each type's own delete call.
     */
    int ID, AirID, StateID, CntryID, CityID;
    int AirportID_StationID;
    /**
     * Table and id column of the most recently opened record, set in startElement.
     */
    String columnName, table;
    String BankType, BankCode, BankName;
    Boolean hasAddUpdateDelete = false;
    /**
     * isCountryIDRequired and isStateIDRequired start true and are only ever cleared: the first
     * STATE_ID start tag clears the country one, and the first CITY_ID start tag clears both.
     */
    Boolean isCountryIDRequired = true;
    Boolean isStateIDRequired = true;
    /**
     * Record-type flags: each is set when that type's id element opens and all are cleared
     * together when the add/update/delete element closes.
     */
    boolean isBankDetails = false;
    boolean isAirlinesDetails = false;
    boolean isAirportDetails = false;
    boolean isCountry = false;
    boolean isState = false;
    boolean isCities = false;


    public XMLParserAirPort(Context context) {
        this.context = context;
        db = new DbHandler(context);
        // The models are created now because endElement writes into them before the first record
        // is applied.
        newModels();
    }

    /** Starts every record type with empty models, so no field carries over from an earlier record. */
    private void newModels() {
        modelbank = new ModelBank();
        modelairlines = new ModelAirline();
        modelairport = new ModelAirport();
        modelcountry = new ModelCountry();
        modelstate = new ModeltblState();
        modelcities = new ModeltblCities();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        elementValue = "";
        // Each id element opens a record, choosing the table and id column used if it is deleted
        // and starting a new cv; any other element only gets the reset above.
        if (localName.equalsIgnoreCase(LIBConstants.STATION_ID)) {
            isAirportDetails = true;
            columnName = LIBConstants.STATION_ID;
            table = LIBConstants.TABLE_AIRPORT;
            cv = new ContentValues();
            isNotStation = false;
        } else if (localName.equalsIgnoreCase(LIBConstants.AIRLINE_ID)) {
            isAirlinesDetails = true;
            table = LIBConstants.TABLE_AIRLINE;
            columnName = LIBConstants.AIRLINE_ID;
            cv = new ContentValues();
            isNotStation = true;
        } else if (localName.equalsIgnoreCase(LIBConstants.COUNTRY_ID) && isCountryIDRequired && isStateIDRequired) {
            isCountry = true;
            table = LIBConstants.TABLE_COUNTRY;
            columnName = LIBConstants.COUNTRY_ID;
            cv = new ContentValues();
            isNotStation = true;
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_ID)) {
            isBankDetails = true;
            table = LIBConstants.TABLE_BANK_MASTER;
            columnName = LIBConstants.BANK_ID;
            cv = new ContentValues();
            isNotStation = true;
        } else if (localName.equalsIgnoreCase(LIBConstants.STATE_ID) && isStateIDRequired) {
            isState = true;
            isCountryIDRequired = false;
            table = LIBConstants.TABLE_STATE;
            columnName = LIBConstants.STATE_ID;
            cv = new ContentValues();
            isNotStation = true;
        } else if (localName.equalsIgnoreCase(LIBConstants.CITY_ID)) {
            isCities = true;
            // With both flags cleared, country and state ids seen from here on are read only as
            // fields.
            isCountryIDRequired = false;
            isStateIDRequired = false;
            table = LIBConstants.TABLE_CITIES;
            columnName = LIBConstants.CITY_ID;
            cv = new ContentValues();
            isNotStation = true;
        } else if (localName.equalsIgnoreCase(LIBConstants.ADD_UPD_DEL)) {
            hasAddUpdateDelete = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Which model a field fills depends only on the element name, not on the current record
        // type, so, for example, a COUNTRY_ID fills the country, state and city models at once.
        super.endElement(uri, localName, qName);
        // Id elements go through Integer.parseInt, so empty or non-numeric text throws
        // NumberFormatException, which ends the whole parse; records applied before it stay in the
        // database.
        if (localName.equalsIgnoreCase(LIBConstants.STATION_ID)) {
            cv.put(LIBConstants.STATION_ID, Integer.parseInt(elementValue));
            ID = Integer.parseInt(elementValue);
            AirportID_StationID = Integer.parseInt(elementValue);
            // The models keep ids as text while cv gets the parsed int for this column.
            modelairport.setStationID(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.STATION_CODE)) {
            cv.put(LIBConstants.STATION_CODE, elementValue);
            modelairport.setStationCode(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.STATION_NAME)) {
            cv.put(LIBConstants.STATION_NAME, elementValue);
            modelairport.setStationName(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.COUNTRY)) {
            cv.put(LIBConstants.COUNTRY, elementValue);
            modelairport.setCountry(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.IS_PopularAirport)) {
            cv.put(LIBConstants.IS_PopularAirport, elementValue);
            modelairport.setPopularAirport(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.AIRLINE_ID)) {
            ID = Integer.parseInt(elementValue);
            AirID = Integer.parseInt(elementValue);
            cv.put(LIBConstants.AIRLINE_ID, Integer.parseInt(elementValue));
            modelairlines.setAirlineID(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.AIRLINE_CODE)) {
            cv.put(LIBConstants.AIRLINE_CODE, elementValue);
            modelairlines.setAirlineCode(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.AIRLINE_NAME)) {
            cv.put(LIBConstants.AIRLINE_NAME, elementValue);
            modelairlines.setAirlineName(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.IMAGE)) {
            cv.put(LIBConstants.IMAGE, elementValue);
            modelairlines.setThumbImageName(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.COUNTRY_ID)) {
            // ID takes a country id only while country records are still recognised; CntryID and
            // the country id on the state and city models are set every time, so a state or city
            // record carries the last country id read.
            if (isCountryIDRequired) {
                ID = Integer.parseInt(elementValue);
            }
            CntryID = Integer.parseInt(elementValue);
            cv.put(LIBConstants.COUNTRY_ID, Integer.parseInt(elementValue));
            modelcountry.setCountryID(String.valueOf(elementValue));
            modelstate.setCountryID(String.valueOf(elementValue));
            modelcities.setCountryID(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.DB_COUNTRY_CODE)) {
            cv.put(LIBConstants.DB_COUNTRY_CODE, elementValue);
            modelcountry.setCountrycode(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.DB_COUNTRY_NAME)) {
            cv.put(LIBConstants.DB_COUNTRY_NAME, elementValue);
            modelcountry.setCountryname(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.COUNTRY_CODE_AIR)) {
            cv.put(LIBConstants.COUNTRY_CODE_AIR, elementValue);
            modelcountry.setCountryCodeAIR(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.COUNTRY_CODE_AIR3)) {
            cv.put(LIBConstants.COUNTRY_CODE_AIR3, elementValue);
            modelcountry.setCountryCodeAIR3(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_ID)) {
            ID = Integer.parseInt(elementValue);
            // Bank ids go into cv as raw text, unlike the station, airline, country and state ids,
            // which get the parsed int.
            cv.put(LIBConstants.BANK_ID, elementValue);
            modelbank.setBankID(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_TYPE)) {
            BankType = elementValue;
            cv.put(LIBConstants.BANK_TYPE, elementValue);
            modelbank.setBankType(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_CODE)) {
            BankCode = elementValue;
            cv.put(LIBConstants.BANK_CODE, elementValue);
            modelbank.setBankCode(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_NAME)) {
            BankName = elementValue;
            cv.put(LIBConstants.BANK_NAME, elementValue);
            modelbank.setBankName(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_BRANCH)) {
            cv.put(LIBConstants.BANK_BRANCH, elementValue);
            modelbank.setBankBranch(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.ACCOUNT_NO)) {
            cv.put(LIBConstants.ACCOUNT_NO, elementValue);
            modelbank.setACNo(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.CITY)) {
            cv.put(LIBConstants.CITY, elementValue);
            modelbank.setCity(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.STATE)) {
            cv.put(LIBConstants.STATE, elementValue);
            modelbank.setState(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.PINCode)) {
            cv.put(LIBConstants.PINCode, elementValue);
            modelbank.setPINCode(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_IMAGE_URL)) {
            cv.put(LIBConstants.BANK_IMAGE_URL, elementValue);
            modelbank.setBankImageURL(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.BANK_URL)) {
            cv.put(LIBConstants.BANK_URL, elementValue);
            modelbank.setBankURL(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.IFSC_CODE)) {
            cv.put(LIBConstants.IFSC_CODE, elementValue);
            modelbank.setIFSCCode(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.ORDER_NO)) {
            cv.put(LIBConstants.ORDER_NO, elementValue);
            modelbank.setOrderNo(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.STATE_ID)) {
            cv.put(LIBConstants.STATE_ID, Integer.parseInt(elementValue));
            StateID = Integer.parseInt(elementValue);
            modelstate.setStateID(String.valueOf(elementValue));
            modelcities.setStateID(String.valueOf(elementValue));
            // Same rule as for country ids: once a city id has opened, a state id updates StateID
            // and the models but leaves ID to the city.
            if (isStateIDRequired) {
                ID = Integer.parseInt(elementValue);
            }
        } else if (localName.equalsIgnoreCase(LIBConstants.STATE_CODE)) {
            cv.put(LIBConstants.STATE_CODE, elementValue);
            modelstate.setStateCode(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.STATE_NAME)) {
            cv.put(LIBConstants.STATE_NAME, elementValue);
            modelstate.setStateName(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ZONE_ID)) {
            cv.put(LIBConstants.ZONE_ID, elementValue);
            modelstate.setZoneID(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.CITY_ID)) {
            // ID and CityID get the same value; the city delete path reads only CityID.
            ID = Integer.parseInt(elementValue);
            CityID = Integer.parseInt(elementValue);
            cv.put(LIBConstants.CITY_ID, elementValue);
            modelcities.setCityID(String.valueOf(elementValue));
        } else if (localName.equalsIgnoreCase(LIBConstants.CITY_CODE)) {
            cv.put(LIBConstants.CITY_CODE, elementValue);
            modelcities.setCityCode(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.CITY_NAME)) {
            cv.put(LIBConstants.CITY_NAME, elementValue);
            modelcities.setCityName(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.DISPLAY_ORDER)) {
            cv.put(LIBConstants.DISPLAY_ORDER, elementValue);
            modelcities.setDisplayOrder(elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ADD_UPD_DEL)) {
            // The add/update/delete flag closes a record: apply it to the table that record belongs to
            cv.put(LIBConstants.ADD_UPD_DEL, elementValue);
            // The model objects are replaced once the record is applied, so a field missing from a
            // record is not carried over from the previous one.
            modelbank.setAddUpdDel(String.valueOf(elementValue));
            // Every model gets the flag even though only the flagged record types are written
            // below; the others are replaced by newModels() at the end.
            modelairlines.setAddUpdDel(String.valueOf(elementValue));
            modelairport.setAddUpdDel(String.valueOf(elementValue));
            modelcountry.setAddUpdDel(String.valueOf(elementValue));
            modelstate.setAddUpdDel(String.valueOf(elementValue));
            modelcities.setAddUpdDel(String.valueOf(elementValue));
            // "a" (add) and "u" (update) write the model, updating the row with that id or
            // inserting it. "d" first writes cv to the row matching columnName=ID, then deletes by
            // the table's own id. Any other value writes nothing but still ends the record.
            if (isBankDetails) {
                if (elementValue.equalsIgnoreCase("a") || elementValue.equalsIgnoreCase("u")) {
                    db.insertRecord(modelbank);
                    db.close();
                } else if (elementValue.equalsIgnoreCase("d")) {
                    // Example: a bank record with BANK_ID 42 and flag "d" calls updateRecord with
                    // the bank table and the where clause columnName + "=42", then deleteByID(42).
                    db.updateRecord(table, columnName + "=" + ID, cv);
                    db.deleteByID(ID);
                    db.close();
                }
            }
            // These checks are separate ifs, not else-ifs, so every record-type flag set since the
            // last add/update/delete element triggers its own write.
            if (isAirlinesDetails) {
                if (elementValue.equalsIgnoreCase("a") || elementValue.equalsIgnoreCase("u")) {
                    db.insertRecordAirlines(modelairlines);
                    db.close();
                } else if (elementValue.equalsIgnoreCase("d")) {
                    db.updateRecord(table, columnName + "=" + ID, cv);
                    // AirID equals ID here because both are set from the same AIRLINE_ID element.
                    db.deleteByIDAirlines(AirID);
                    db.close();
                }
            }

            if (isAirportDetails) {
                if (elementValue.equalsIgnoreCase("a") || elementValue.equalsIgnoreCase("u")) {
                    db.insertRecordAirport(modelairport);
                    db.close();
                } else if (elementValue.equalsIgnoreCase("d")) {
                    db.updateRecord(table, columnName + "=" + ID, cv);
                    // AirportID_StationID and ID both come from the same STATION_ID element.
                    db.deleteByIDAirPort(AirportID_StationID);
                    db.close();
                }
            }

            if (isCountry) {
                if (elementValue.equalsIgnoreCase("a") || elementValue.equalsIgnoreCase("u")) {
                    db.insertRecordCountry(modelcountry);
                    db.close();
                } else if (elementValue.equalsIgnoreCase("d")) {
                    db.updateRecord(table, columnName + "=" + ID, cv);
                    db.deleteByIDCountry(CntryID);
                    db.close();
                }
            }

            if (isState) {
                if (elementValue.equalsIgnoreCase("a") || elementValue.equalsIgnoreCase("u")) {
                    db.insertRecordState(modelstate);
                    db.close();
                } else if (elementValue.equalsIgnoreCase("d")) {
                    db.updateRecord(table, columnName + "=" + ID, cv);
                    db.deleteByIDState(StateID);
                    db.close();
                }
            }

            if (isCities) {
                if (elementValue.equalsIgnoreCase("a") || elementValue.equalsIgnoreCase("u")) {
                    db.insertRecordCity(modelcities);
                    db.close();
                } else if (elementValue.equalsIgnoreCase("d")) {
                    // Unlike the other types, a city delete makes no updateRecord call, so cv is
                    // not written for cities.
                    db.deleteByIDCity(CityID);
                    db.close();
                }
            }

            // Clearing the flags and replacing the models ends the record; cv keeps its values
            // until the next id start tag replaces it.
            isBankDetails = false;
            isAirlinesDetails = false;
            isAirportDetails = false;
            isCountry = false;
            isState = false;
            isCities = false;
            newModels();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Every characters() chunk after a start tag is appended, so text the parser delivers in
        // several chunks is kept whole. An element with no text leaves elementValue empty.
        if (elementOn) {
            elementValue += new String(ch, start, length);
        }
    }
}
