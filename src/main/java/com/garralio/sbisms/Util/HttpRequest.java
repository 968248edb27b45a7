/*
 * Wraps one shared asynchronous HTTP client and one synchronous client behind static GET and POST
 * helpers. It also parses JSON and XML text and coerces response strings. Every request resets the
 * client's 30-second timeout before sending, and settings such as headers and cookie stores stay
 * on the shared client for later requests. The parsing helpers print exceptions and return null
 * instead of throwing.
 */
package com.garralio.sbisms.Util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.SyncHttpClient;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

@SuppressWarnings("ALL")
public class HttpRequest {
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();

    public static void get(Context context, String url, String token, AsyncHttpResponseHandler responseHandler) {
        // The header is added to the shared client, so it is also sent on every later request from
        // any helper that uses client.
        client.addHeader("token", token);
        get(context, url, responseHandler);
    }

    public static void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        // 30000 ms, reapplied on each call since all callers share the client.
        client.setTimeout(30000);
        client.get(url, responseHandler);
    }

    public static void get(Context context, String url, JsonHttpResponseHandler responseHandler) {
        client.setTimeout(30000);
        client.get(url, responseHandler);
    }

    public static void post(String url, JsonHttpResponseHandler responseHandler) {
        client.setTimeout(30000);
        client.post(url, responseHandler);
    }

    public static void post(Context context, String url, StringEntity entity, AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(30000);
        // The entity body is sent as application/json.
        client.post(context, url, entity, "application/json", responseHandler);
    }

    public static void syncPost(Context context, String url, StringEntity entity, JsonHttpResponseHandler jsonHttpResponseHandler) {
        syncClient.setTimeout(30000);
        // The synchronous client runs the request and its handler on the calling thread, which is
        // blocked until they finish.
        syncClient.post(context, url, entity, "application/json", jsonHttpResponseHandler);
    }

    public static void post(Context context, String url, MultipartEntity entity, JsonHttpResponseHandler responseHandler ){
        client.setTimeout(30000);
        // The multipart entity supplies its own content type, which carries the part boundary.
        client.post(context, url, entity, entity.getContentType().getValue(), responseHandler);
    }

    public static void setCookieStore(PersistentCookieStore cookieStore){
        // Clearing first drops any cookies persisted from an earlier session before the store is
        // attached.
        cookieStore.clear();
        client.setCookieStore(cookieStore);
    }

    /**
     * Returns null both on a parse error and for an empty object, because the map is created only
     * when at least one key exists; values are read with getString, so {"a":1} yields a -> "1".
     */
    public static LinkedHashMap<String, String> parseJson(String jsonString) {
        LinkedHashMap<String, String> map = null;
        try {
            JSONObject jObject = new JSONObject(jsonString);
            Iterator<?> keys = jObject.keys();

            if (keys.hasNext()) {
                map = new LinkedHashMap<String, String>();
            }

            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, jObject.getString(key));
            }

        } catch (Exception e) {
            map = null;
            e.printStackTrace();
        }
        return map;
    }

    public static Document parseXML(String XMLString){
        Document matchResponseDocument = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Rejects any document carrying a DOCTYPE, so no entities can be declared; a
                // parser without this feature throws, which is ignored and leaves its default
                // behaviour.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support this feature
            }
            // Entity references are also left unexpanded.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes encodes the text in the platform default charset before parsing.
            ByteArrayInputStream responseStream = new ByteArrayInputStream(XMLString.getBytes());
            matchResponseDocument = db.parse(responseStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchResponseDocument;
    }

    public static String parseNodeToString(Node node){
        String result = null;
        try {
            StringWriter sw = new StringWriter();
            Transformer t = TransformerFactory.newInstance().newTransformer();
            // Serializes the node alone, indented and without an XML declaration; on failure the
            // result stays null.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(node), new StreamResult(sw));
            result = sw.toString();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray parseJsonArray(String jsonString) {
        JSONArray jArray = null;
        try {
            jArray = new JSONArray(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArray;
    }

    /**
     * Empty text and the literal "null" both become null; the "null" check is case-sensitive, so
     * "NULL" is returned unchanged.
     */
    public static String getString(String value) {
        if (value == null || value.equalsIgnoreCase("")) {
            return null;
        } else if(value.equals("null")){
            return null;
        } else {
            return value;
        }
    }

    public static int getInt(String value) {
        try {
            // Anything Integer.parseInt rejects, including null or "12a", yields 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getBoolean(String value) {
        // Only "0" is false: "false" and "1" both give true, and a null value throws
        // NullPointerException.
        if (value.equals("0")) return false;
        else return true;
    }

}
