/*
 * A SAX content handler that turns the cancel-history reply into three lists of string maps,
 * holding ticket, flight and passenger records. startElement opens a fresh map when a record
 * element starts and clears the text buffer. characters accumulates the element text. endElement
 * either stores that text under a key in the current map or, on a record's end tag, appends the
 * map to its list. Ticket and flight records share the map field, while passengers use their own
 * map, and the static reference, sequence and cancel-request numbers carry identifiers from
 * earlier elements into later records.
 */
package com.lordelia.CancelHistory;

import android.content.Context;
import android.util.Log;

import com.lordelia.LIBConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserCancelHistory extends DefaultHandler
{
	/** The instance. */
	private static XmlParserCancelHistory	instance;

	/** The element value. */
	String								elementValue				= null;

	/** The element on. */
	Boolean								elementOn					= false;

	/** The ticket details Map List. */
	public ArrayList<HashMap<String, String>>		ticketDetails;

	public ArrayList<HashMap<String, String>>		flightDetails;

	public ArrayList<HashMap<String, String>>		passengerDetails;

	/** The Hash map. */
	HashMap<String,String>				map;
	
	HashMap<String,String>				passengerDetailsMap;
	
	Context context;
	
	/**
	 * Being static, these values survive across records and across parses and are shared by every
	 * instance; each changes only when its element is parsed again.
	 */
	static String referenceNumber="",sequenceNumber="",cancelRequestNumber="";
	/**
	 * Creates the parser and registers it as the instance returned by
	 * getInstance().
	 */
	public XmlParserCancelHistory(Context context)
	{
		// The most recently constructed parser is what getInstance() returns, whether or not its
		// parse has finished.
		instance = this;		
		ticketDetails=new ArrayList<HashMap<String,String>>();
		flightDetails=new ArrayList<HashMap<String,String>>();
		passengerDetails=new ArrayList<HashMap<String,String>>();
		this.context=context;
	}
	
	/**
	 * Retrieves the instance.
	 * 
	 * @return the instance
	 */
	public static XmlParserCancelHistory getInstance()
	{
		return instance;
	}
	
	/**
	 * Start element.
	 * 
	 * @param uri
	 *            the uri
	 * @param localName
	 *            the local name
	 * @param qName
	 *            the q name
	 * @param attributes
	 *            the attributes
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 * @throws SAXException
	 *             the sAX exception
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Every start tag, including record containers, resets the buffer, so a leaf's value holds
		// only the text since its own start tag.
		elementOn = true;
		elementValue = "";
		// Matching ignores case. Opening either a ticket or a flight replaces map, so later leaf
		// fields go into whichever of the two opened most recently.
		if (localName.equalsIgnoreCase(LIBConstants.TICKET_DETAILS))
		{
			map=new HashMap<String,String>();
		} 
		else if (localName.equalsIgnoreCase(LIBConstants.FLIGHT_DETAILS))
		{
			map=new HashMap<String,String>();
		} 
		else if (localName.equalsIgnoreCase(LIBConstants.PASSENGER_DETAILS))
		{
			passengerDetailsMap=new HashMap<String,String>();
		} 
	}

	/**
	 * End element.
	 * 
	 * @param uri
	 *            the uri
	 * @param localName
	 *            the local name
	 * @param qName
	 *            the q name
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 * @throws SAXException
	 *             the sAX exception
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		super.endElement(uri, localName, qName);
		elementOn = false;
		// Leaf fields assume a ticket or flight element is already open: map is null until one
		// starts, and a field before that throws NullPointerException, which ends the parse.
		if(localName.equalsIgnoreCase(LIBConstants.RefNo))
		{
			// Kept in the static field so later SeqNo and Title elements can copy it into their
			// records.
			referenceNumber=elementValue;
			map.put(LIBConstants.RefNo,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.CancelRequestDateTime))
		{
			map.put(LIBConstants.CancelRequestDateTime,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.RefundAmount))
		{
			map.put(LIBConstants.RefundAmount,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.TotalAmount))
		{
			map.put(LIBConstants.TotalAmount,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.TicketStatus))
		{
			map.put(LIBConstants.TicketStatus,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.CancelStatus))
		{
			map.put(LIBConstants.CancelStatus,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.CancelReqNo))
		{
			cancelRequestNumber=elementValue;
			map.put(LIBConstants.CancelReqNo,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.SeqNo))
		{
			// SeqNo stamps the current map with the latest reference and cancel-request numbers.
			// After a ticket with RefNo R1 and CancelReqNo C1, a SeqNo of 2 yields RefNo R1, SeqNo
			// 2, CancelReqNo C1. If SeqNo arrives before those elements, values from the previous
			// record or parse are copied instead.
			map.put(LIBConstants.RefNo,referenceNumber);
			map.put(LIBConstants.SeqNo,elementValue);
			map.put(LIBConstants.CancelReqNo,cancelRequestNumber);
			sequenceNumber=elementValue;
		}
		else if(localName.equalsIgnoreCase(LIBConstants.AirlineCode))
		{
			map.put(LIBConstants.AirlineCode,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.FlightNo))
		{
			map.put(LIBConstants.FlightNo,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.AirlineName))
		{
			map.put(LIBConstants.AirlineName,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.MainClass))
		{
			map.put(LIBConstants.MainClass,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.BookingClass))
		{
			map.put(LIBConstants.BookingClass,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.FromAirportName))
		{
			map.put(LIBConstants.FromAirportName,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.ToAirportName))
		{
			map.put(LIBConstants.ToAirportName,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.FromAirportCode))
		{
			map.put(LIBConstants.FromAirportCode,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.ToAirportCode))
		{
			map.put(LIBConstants.ToAirportCode,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.DepartureDate))
		{
			map.put(LIBConstants.DepartureDate,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.DepartureTime))
		{
			map.put(LIBConstants.DepartureTime,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.ArrivalDate))
		{
			map.put(LIBConstants.ArrivalDate,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.APIPNRNumber))
		{
			map.put(LIBConstants.APIPNRNumber,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.AirlinePNRNumber))
		{
			map.put(LIBConstants.AirlinePNRNumber,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.TotalFlightBaseFare))
		{
			map.put(LIBConstants.TotalFlightBaseFare,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.Title))
		{
			// Title is the only passenger field that copies the three identifiers, so a passenger
			// without a Title gets none of them. passengerDetailsMap is null until a passenger
			// element opens.
			passengerDetailsMap.put(LIBConstants.RefNo,referenceNumber);
			passengerDetailsMap.put(LIBConstants.SeqNo,sequenceNumber);
			passengerDetailsMap.put(LIBConstants.CancelReqNo,cancelRequestNumber);
			passengerDetailsMap.put(LIBConstants.Title,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.FirstName))
		{
			passengerDetailsMap.put(LIBConstants.FirstName,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.LastName))
		{
			passengerDetailsMap.put(LIBConstants.LastName,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.PassengerType))
		{
			passengerDetailsMap.put(LIBConstants.PassengerType,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.Gender))
		{
			passengerDetailsMap.put(LIBConstants.Gender,elementValue);
		}
		else if(localName.equalsIgnoreCase(LIBConstants.BirthDate))
		{
			passengerDetailsMap.put(LIBConstants.BirthDate,elementValue);
		}
			
		else if (localName.equalsIgnoreCase(LIBConstants.TICKET_DETAILS))
		{
			// The map reference itself is added, so fields parsed after this end tag but before
			// the next ticket or flight start still go into this stored record.
			ticketDetails.add(map);
		} 
		else if (localName.equalsIgnoreCase(LIBConstants.FLIGHT_DETAILS))
		{
			flightDetails.add(map);
		} 
		else if (localName.equalsIgnoreCase(LIBConstants.PASSENGER_DETAILS))
		{
			passengerDetails.add(passengerDetailsMap);
		} 
		else if (localName.equalsIgnoreCase("CancelTicketHistoryResponses"))
		{
			// Only logs the three list sizes when the response root closes; the lists stay in the
			// public fields for the caller.
			Log.e("TAG", "\nTicketSize"+ticketDetails.size()+"\nFair"+flightDetails.size()+"\nPassenger"+passengerDetails.size());
		} 
	}

	/**
	 * Characters.
	 * 
	 * @param ch
	 *            the c h
	 * @param start
	 *            the start
	 * @param length
	 *            the length
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 * @throws SAXException
	 *             the sAX exception
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		// elementOn is cleared at each end tag. Text that arrives later, such as
		// whitespace before the next start tag, therefore does not overwrite elementValue.
		if (elementOn)
		{
			// SAX may split one element's text across several calls, so chunks are appended rather
			// than assigned.
			elementValue += new String(ch, start, length);
		}
	}

}
