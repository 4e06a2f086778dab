/*
 * Records login, sign-up, custom-page and device-property events as GET URLs and delivers them in
 * order. Each public event method formats a query from the stored IDs and a seconds timestamp,
 * appends one URL for the segment server and, when a real-time URL is set, a second one. It then
 * writes the whole queue to EVENT_FILE and calls send(), which hands the queue head to a
 * SeltanorURLConnection. The connection reports back through finished(), which calls send() again.
 * CreateAPI must run first with a non-null Context, because the constructor loads the saved IDs
 * and the saved queue.
 */
package com.seltanor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Singleton that builds tracking URLs, queues them in _sendQueue, mirrors the queue to the private
 * file EVENT_FILE and sends the head of the queue through SeltanorURLConnection.
 */
public class Seltanor implements SeltanorURLConnectionCallbackInterface {

	/**
	 * Random UUID kept in COOKIEID_PREF, so it stays the same across restarts; it is created only
	 * when none is stored yet.
	 */
	private String _cookieID;
	private String _exVisitorID;

	/**
	 * Pending URLs, oldest first. Writes to it happen inside synchronized (this), and archiveData
	 * writes the whole list to disk after each change.
	 */
	private List<String> _sendQueue;

	private Context _context;

	private String _organizationID;
	private String _siteID;
	private String _channel;
	private String _segmentURL;
	private String _dataSource;
	private String _realTimeURL;

	public static final String COOKIEID_PREF = "SeltanorCookieIDPreferences";
	public static final String EXVISITORID_PREF = "SeltanorExVisitorIDPreferences";
	public static final String PROPS_PREF = "SeltanorPropsPreferences";
	public static final String EVENT_FILE = "SeltanorEvents";

	/**
	 * Device properties to report at startup. It is null when the stored properties already match
	 * the running OS version.
	 */
	private HashMap<String, String> propsToSend;

	/**
	 * Stays null until the first CreateAPI call; later calls return this same instance and ignore
	 * their arguments.
	 */
	private static Seltanor _API = null;

	// singleton pattern, need to programatically call this before anyone calls CallAPI
	public synchronized static Seltanor CreateAPI(String organizationID, String siteID, String segmentURL, String dataSource, String realTimeURL, String channel, Context context) {
		if (_API == null)
			_API = new Seltanor(organizationID, siteID, segmentURL, dataSource, realTimeURL, channel, context);

		return _API;
	}

	// use this to call the API after you've programatically called CreateAPI
	public synchronized static Seltanor CallAPI() {
		if (_API == null)
			Log.e("Seltanor API", "Seltanor API has not been initialized, please call the method Seltanor() with parameters");
		return _API;
	}

	/**
	 * With a null context nothing is set up, so _sendQueue stays null.
	 */
	private Seltanor(String organizationID, String siteID, String segmentURL, String dataSource, String realTimeURL, String channel, Context context) {

		if (context != null) {
			_context = context;
			try {
				// URLEncoder turns spaces into "+", so each "+" becomes "%20"; for example "my
				// site" becomes "my+site" and then "my%20site".
				_organizationID = URLEncoder.encode(organizationID, "UTF-8").replace("+", "%20");
				_siteID = URLEncoder.encode(siteID, "UTF-8").replace("+", "%20");
				_channel = URLEncoder.encode(channel, "UTF-8").replace("+", "%20");
			} catch (Exception e) {
			}
			_segmentURL = segmentURL;
			_dataSource = dataSource;
			_realTimeURL = realTimeURL;

			_exVisitorID = _context.getSharedPreferences(EXVISITORID_PREF, Context.MODE_PRIVATE).getString("exVisitorID", null);
			_cookieID = _context.getSharedPreferences(COOKIEID_PREF, Context.MODE_PRIVATE).getString("cookieID", null);

			// A new cookie ID is made only on first run or after the app data is cleared.
			if (_cookieID == null)
				setCookieID();

			boolean shouldSendProps = true;

			SharedPreferences pref = _context.getSharedPreferences(PROPS_PREF, Context.MODE_PRIVATE);

			propsToSend = new HashMap<String, String>();
			for (String key : pref.getAll().keySet()) {
				try {
					propsToSend.put(URLEncoder.encode(key, "UTF-8").replace("+", "%20"), pref.getString(URLEncoder.encode(key, "UTF-8").replace("+", "%20"), null));
				} catch (Exception e) {
				}
			}

			// Stored properties are resent only when the stored systemVersion differs from the
			// current release; for example, a stored "13" against a running "14" sets
			// shouldSendProps back to true.
			if (!propsToSend.isEmpty()) {
				shouldSendProps = false;

				if (!Build.VERSION.RELEASE.equals(propsToSend.get("systemVersion"))) {
					shouldSendProps = true;
				}
			}

			if (shouldSendProps) {
				propsToSend.clear();

				try {
					propsToSend.put("systemName", "android");
					propsToSend.put("systemVersion", URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8").replace("+", "%20"));
				} catch (Exception e) {
				}

				SharedPreferences.Editor prefEditor = pref.edit();

				for (String key : propsToSend.keySet()) {
					try {
						prefEditor.putString(URLEncoder.encode(key, "UTF-8").replace("+", "%20"), propsToSend.get(URLEncoder.encode(key, "UTF-8").replace("+", "%20")));
					} catch (Exception e) {
					}
				}
				prefEditor.commit();
			} else {
				// With null, setProperties below only logs a warning, so no property URL is queued
				// on this start.
				propsToSend = null;
			}

			// The queue must be loaded before setProperties, because setProperties adds to
			// _sendQueue and would otherwise find it unset.
			unarchiveData();
			setProperties(propsToSend);

		}
	}

	public void send() {

		synchronized (this) {

			// An empty queue ends the send chain that finished() restarts.
			if (_sendQueue.size() == 0)
				return;

			// Only the head is read here; the queue is not changed in this method.
			String nextAPICall = _sendQueue.get(0);

			SeltanorURLConnection connector = SeltanorURLConnection.initializeConnector(this);

			// Create a url connector object and attempt to connect.
			connector.connectURL(nextAPICall);
		}
	}

	public void login(String exVisitorID) {
		if (exVisitorID == null || exVisitorID.length() == 0)
			Log.w("SeltanorAPI", "Attempted to use nil or empty exVisitorID. Ignoring.");
		else {

			try {
				// The ID is stored in this encoded form, so customEvent can later append
				// _exVisitorID to a query as it stands.
				exVisitorID = URLEncoder.encode(exVisitorID, "UTF-8").replace("+", "%20");
			} catch (Exception e) {
			}

			// Milliseconds divided by 1000 gives whole seconds; for example 5999 ms becomes 5.
			long timeOfEvent = System.currentTimeMillis() / 1000;

			String query = "";
			try {
				query = String.format(
				/** OM.oid **/
				"OM.oid=%s" +
				/** OM.siteID **/
				"&OM.siteID=%s" +
				/** datetime **/
				"&dat=%d" +
				/** pageName **/
				"&OM.uri=LoginPage" +
				/** EventType **/
				"&EventType=Login" +
				/** Login **/
				"&Login=%s" +
				/** exVisitorID **/
				"&OM.exVisitorID=%s" +
				/** cookieID **/
				"&OM.cookieID=%s" +
				/** visitChannel **/
				"&OM.vchannel=%s",
				/** 0 **/_organizationID,
				/** 1 **/_siteID,
				/** 2 **/timeOfEvent,
				/** 3 **/exVisitorID,
				/** 4 **/exVisitorID,
				/** 5 **/URLEncoder.encode(_cookieID, "UTF-8").replace("+", "%20"),
				/** 6 **/_channel);
			} catch (Exception e) {
			}

			// The segment URL is always queued; the real-time URL is queued only when _realTimeURL
			// is non-empty, so each event adds one or two URLs.
			String segURL = _segmentURL + "/" + _dataSource + "/om.gif?" + query;
			String realURL = "";
			if(_realTimeURL != null && _realTimeURL.length() > 0){
				realURL = _realTimeURL + "/" + _dataSource + "/om.gif?" + query;
			}
			

			// Saving the ID, queuing the URLs and archiving happen under one lock, so the file on
			// disk matches the queue.
			synchronized (this) {
				setExVisitorID(exVisitorID);

				addUrlToQueue(segURL);
				if(_realTimeURL != null && _realTimeURL.length() > 0){
					addUrlToQueue(realURL);
				}
				archiveData();
			}

			// send() runs outside the block above; it takes the same lock again to read the queue
			// head.
			send();
		}
	}
	
	/**
	 * Works like login, but uses SignUpPage, EventType=SignUp and a SignUp parameter.
	 */
	public void signUp(String exVisitorID) {
		if (exVisitorID == null || exVisitorID.length() == 0)
			Log.w("SeltanorAPI", "Attempted to use nil or empty exVisitorID. Ignoring.");
		else {

			try {
				exVisitorID = URLEncoder.encode(exVisitorID, "UTF-8").replace("+", "%20");
			} catch (Exception e) {
			}

			long timeOfEvent = System.currentTimeMillis() / 1000;

			String query = "";
			try {
				query = String.format(
				/** OM.oid **/
				"OM.oid=%s" +
				/** OM.siteID **/
				"&OM.siteID=%s" +
				/** datetime **/
				"&dat=%d" +
				/** pageName **/
				"&OM.uri=SignUpPage" +
				/** EventType **/
				"&EventType=SignUp" +
				/** SignUp **/
				"&SignUp=%s" +
				/** exVisitorID **/
				"&OM.exVisitorID=%s" +
				/** cookieID **/
				"&OM.cookieID=%s" +
				/** visitChannel **/
				"&OM.vchannel=%s",
				/** 0 **/_organizationID,
				/** 1 **/_siteID,
				/** 2 **/timeOfEvent,
				/** 3 **/exVisitorID,
				/** 4 **/exVisitorID,
				/** 5 **/URLEncoder.encode(_cookieID, "UTF-8").replace("+", "%20"),
				/** 6 **/_channel);
			} catch (Exception e) {
			}

			String segURL = _segmentURL + "/" + _dataSource + "/om.gif?" + query;
			String realURL = "";
			if(_realTimeURL != null && _realTimeURL.length() > 0){
				realURL = _realTimeURL + "/" + _dataSource +"/om.gif?" + query;
			}
			

			synchronized (this) {
				setExVisitorID(exVisitorID);

				addUrlToQueue(segURL);
				if(_realTimeURL != null && _realTimeURL.length() > 0){
					addUrlToQueue(realURL);
				}
				archiveData();
			}

			send();
		}
	}

	/**
	 * The page name goes in OM.uri. Each property is percent-encoded and appended, and
	 * OM.exVisitorID is added only after a login or sign-up has stored one.
	 */
	public void customEvent(String pageName, HashMap<String, String> properties) {
		if (pageName == null || pageName.length() == 0)
			Log.w("SeltanorAPI", "Name cannot be null");
		else {
			try {
				pageName = URLEncoder.encode(pageName, "UTF-8").replace("+", "%20");
			} catch (Exception e) {
			}

			long timeOfEvent = System.currentTimeMillis() / 1000;

			String query = "";
			try {
				query = String.format(
				/** OM.oid **/
				"OM.oid=%s" +
				/** OM.siteID **/
				"&OM.siteID=%s" +
				/** datetime **/
				"&dat=%d" +
				/** pageName **/
				"&OM.uri=%s" +
				/** cookieID **/
				"&OM.cookieID=%s" +
				/** visitChannel **/
				"&OM.vchannel=%s",
				/** 0 **/_organizationID,
				/** 1 **/_siteID,
				/** 2 **/timeOfEvent,
				/** 3 **/pageName,
				/** 4 **/URLEncoder.encode(_cookieID, "UTF-8").replace("+", "%20"),
				/** 5 **/_channel);
			} catch (Exception e) {
			}

			if (properties != null) {
				String additionalURL = "";

				// Pairs follow HashMap iteration order and are joined with "&"; for example {a=1,
				// b=2} may give "a=1&b=2" or "b=2&a=1".
				for (int i = 0; i < properties.keySet().size(); i++) {
					String key = (String) properties.keySet().toArray()[i];

					try {
						additionalURL += URLEncoder.encode(key, "UTF-8").replace("+", "%20") + "=" + URLEncoder.encode(properties.get(key), "UTF-8").replace("+", "%20");
					} catch (Exception e) {
					}

					if (i < properties.keySet().size() - 1)
						additionalURL += "&";
				}

				// An empty map leaves the query unchanged, so no stray "&" is added.
				if (additionalURL != "" && additionalURL.length() > 0)
					query += "&" + additionalURL;

			}

			if ((_exVisitorID != null && _exVisitorID != "") && _exVisitorID.length() > 0)
				try {
					query += String.format("&OM.exVisitorID=%s", _exVisitorID);
				} catch (Exception e) {
				}
			
			String segURL = _segmentURL + "/" + _dataSource + "/om.gif?" + query;
			String realURL = "";
			if(_realTimeURL != null && _realTimeURL.length() > 0){
				realURL = _realTimeURL + "/" + _dataSource + "/om.gif?" + query;
			}
			

			synchronized (this) {
				addUrlToQueue(segURL);
				if(_realTimeURL != null && _realTimeURL.length() > 0){
					addUrlToQueue(realURL);
				}
				archiveData();
			}

			send();
		}
	}

	/**
	 * A commit() here writes the new ID before the constructor goes on.
	 */
	private synchronized void setCookieID() {
		String identifier = UUID.randomUUID().toString();
		_cookieID = identifier;

		// update our copy of the ID in preferences
		SharedPreferences pref = _context.getSharedPreferences(COOKIEID_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString("cookieID", _cookieID);
		prefEditor.commit();
	}

	/**
	 * The value passed in is already URL-encoded by login or signUp, and it is saved in that form.
	 */
	private synchronized void setExVisitorID(String exVisitorID) {
		_exVisitorID = exVisitorID;

		// update our copy of the ID in preferences
		SharedPreferences pref = _context.getSharedPreferences(EXVISITORID_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString("exVisitorID", _exVisitorID);
		prefEditor.commit();
	}

	/**
	 * Keys and values are joined as given, without URLEncoder. The whole URL then goes through
	 * URI.toASCIIString, and only one URL is queued, for the segment server.
	 */
	public void setProperties(HashMap<String, String> properties) {
		if (properties == null || properties.size() == 0)
			Log.w("SeltanorAPI", "Tried to set properties with no properties in it..");
		else {

			String additionalURL = "";

			for (int i = 0; i < properties.keySet().size(); i++) {
				String key = (String) properties.keySet().toArray()[i];

				additionalURL += key + "=" + properties.get(key).toString();

				if (i < properties.keySet().size() - 1)
					additionalURL += "&";
			}

			if (additionalURL.length() == 0) {
				Log.w("SeltanorAPI", "No valid properties in setProperties:. Ignoring call");
				return;
			}

			long timeOfEvent = System.currentTimeMillis() / 1000;

			// OM.cookieID is used as stored here, while the event methods URL-encode it first.
			String urlPath = String.format("OM.oid=%s&OM.siteID=%s&dat=%d&OM.cookieID=%s", _organizationID, _siteID, timeOfEvent, _cookieID);

			if (_exVisitorID != null)
				urlPath += String.format("&OM.exVisitorID=%s", _exVisitorID);

			urlPath += "&" + additionalURL;

			String theURL;
			try {
				// This path has no om.gif segment, unlike the event URLs. A URISyntaxException
				// means nothing is queued.
				theURL = new URI(_segmentURL + "/" + _dataSource + "?" + urlPath).toASCIIString();
			} catch (URISyntaxException e) {
				Log.w("SeltanorAPI", "Failed to set properties");
				return;
			}

			synchronized (this) {
				addUrlToQueue(theURL);
				archiveData();
			}

			send();
		}
	}

	/**
	 * Null URLs are dropped, so the saved list only gets nulls from an older file, and
	 * unarchiveData removes those.
	 */
	private void addUrlToQueue(String theURL) {
		if (theURL != null) {
			_sendQueue.add(theURL);
		}
	}

	/**
	 * Rewrites EVENT_FILE with the full list each time. A failure is only logged, so the in-memory
	 * queue stays the one that counts.
	 */
	public void archiveData() {
		FileOutputStream fos = null;
		try {
			fos = _context.openFileOutput(EVENT_FILE, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(_sendQueue);
			oos.close();
		} catch (Exception e) {
			Log.w("SeltanorAPI", "Unable to archive data");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * A missing or unreadable file leaves _sendQueue null, and the code below then starts an empty
	 * list.
	 */
	public void unarchiveData() {
		FileInputStream fis = null;
		try {
			fis = _context.openFileInput(EVENT_FILE);
			ObjectInputStream ois = new ObjectInputStream(fis);
			_sendQueue = (List) ois.readObject();
			ois.close();
			fis.close();
		} catch (Exception e) {
			Log.w("SeltanorAPI", "Unable to unarchive data");
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}

		if (_sendQueue != null) {
			// Removes every null entry, so the loop below can call replace on each element.
			_sendQueue.removeAll(Collections.singleton(null));

			for (int i = 0; i < _sendQueue.size(); i++) {
				// In each reloaded URL, "&_d=0" is rewritten to "&_d=1"; URLs without it are left
				// as they are.
				_sendQueue.set(i, _sendQueue.get(i).replace("&_d=0", "&_d=1"));
			}

			// Sending of the reloaded URLs starts right away.
			send();
		} else
			_sendQueue = new ArrayList<String>();

	}

	/**
	 * Called by the connection when a request ends; the status code is not checked before send()
	 * runs again.
	 */
	@Override
	public void finished(int statusCode) {
		send();
	}

	/**
	 * Returns the live list, not a copy, so callers share it with send().
	 */
	public List<String> getSendQueue() {
		return _sendQueue;
	}

	// the singleton must not be cloned
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

}
