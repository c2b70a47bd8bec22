/*
 * Loads the catalogue JSON from a file path or, when none is given, the bundled asset, and keeps
 * its page list and raw object. getPages loads it on first call through reload, which reads and
 * parses before storing anything. findPage and findItem search the held pages; the current page is
 * plain state that callers set and read.
 */
package com.eldelin.fuugo.core;

import android.content.Context;

import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.error.DataException;
import com.eldelin.fuugo.data.model.page.PageEntry;
import com.eldelin.fuugo.data.model.page.PageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Reads the catalogue, one JSON file: the app's asset catalogue.json, or the file named by the
 * system property fuugo.catalogue.
 */
public class ContentManager {
    public static final String ASSET = "catalogue.json";

    public final String source;
    private final Context context;
    private final String file;
    private JSONObject catalogue;
    private Vector<PageEntry> pages;
    private PageItem currentPage;
    public long lastUpdateCheck = 0;

    public ContentManager(Context context, String file) {
        this.context = context;
        this.file = file;
        // source names where the catalogue comes from, for error messages; for example a null file
        // gives assets/catalogue.json.
        this.source = file != null ? file : "assets/" + ASSET;
    }

    public JSONObject read() throws DataException {
        try (InputStream in = file != null ? new FileInputStream(file) : context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream, then decodes
            // the whole as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // I/O and JSON failures both become one DataException that names the source.
            throw new DataException("Cannot read the catalogue " + source, e);
        }
    }

    public static Vector<PageEntry> parsePages(JSONObject json) throws DataException {
        Vector<PageEntry> list = new Vector<PageEntry>();
        try {
            // A missing or non-array "pages" entry fails here with JSONException, which also
            // becomes a DataException.
            JSONArray array = json.getJSONArray("pages");
            for (int i = 0; i < array.length(); i++) {
                list.add(new PageEntry(array.getJSONObject(i)));
            }
        } catch (JSONException | IllegalArgumentException e) {
            throw new DataException("Bad catalogue data", e);
        }
        return list;
    }

    public void reload() throws DataException {
        JSONObject json = read();
        // Both fields change only after read and parse succeed, so a failing reload keeps the
        // previous catalogue.
        pages = parsePages(json);
        catalogue = json;
    }

    public Vector<PageEntry> getPages() throws DataException {
        if (pages == null) {
            reload();
        }
        return pages;
    }

    public boolean isLoaded() {
        return pages != null;
    }

    public PageEntry findPage(int id) {
        // pages is null until a load, so this needs getPages or reload to have run first.
        for (PageEntry page : pages) {
            if (page.getId() == id) {
                return page;
            }
        }
        return null;
    }

    /**
     * The item of any page with the given id, null if none.
     */
    public ContentItem findItem(int id) {
        for (PageEntry page : pages) {
            for (PageItem item : page.items) {
                // The first match wins, in page order, then item order.
                ContentItem found = item.findItem(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Seconds between update checks, the catalogue's "update_interval".
     */
    public int getUpdateInterval() {
        // Gives 0 before any load; a missing or non-numeric value gives 3600.
        return catalogue == null ? 0 : catalogue.optInt("update_interval", 3600);
    }

    public PageItem getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PageItem page) {
        currentPage = page;
    }
}
