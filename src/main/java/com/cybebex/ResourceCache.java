/*
 * Keeps fetched resources in a SQLite table keyed by URI, with a cap on total size. A stored row
 * is served when the caller accepts it; otherwise a new one is created, stored and the table
 * trimmed. get looks the URI up and lets CreateResource accept the cached copy or build a fresh
 * one. It hands the database writes (an access-time update, or delete-then-insert-then-trim) to
 * App.async background work, so the caller gets its result before those writes run. Rows are
 * ranked for eviction by LastAccess, which getAccessTime keeps strictly increasing through a
 * static counter shared by all instances. createDbSchema must run first to build the table and the
 * indexes the queries rely on.
 */
package com.cybebex;

import android.database.sqlite.SQLiteDatabase;

import com.cybebex.ResourceCache.Schema.Columns;
import com.cybebex.async.Async;
import com.cybebex.data.Ref;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

public class ResourceCache extends Persistence {

    /**
	 * Maximum size the cache is allowed to grow to.
	 */
	public final static Integer RESOURCE_CACHE_MAX_SIZE = 1024 * 1024 * 25;

    public ResourceCache(SQLiteDatabase sqlLiteDatabase) {
        super(sqlLiteDatabase);
    }

    private static Long getTime(Date date) {
        return (date == null) ? null : date.getTime();
    }
    
    /**
     * Last LastAccess value handed out, shared by every instance and only changed inside the
     * synchronized getAccessTime.
     */
    private static long lastAccessTime;

    /**
     * The time of date, moved past the last one given out when needed, as the unique index on
     * LastAccess allows no two rows the same millisecond.
     */
    private static synchronized long getAccessTime(Date date) {
        // Example: a date at 5000 ms with the last value at 5000 gives 5001, while a date at 9000
        // gives 9000. The value never goes back, even if the clock does.
        lastAccessTime = Math.max(date.getTime(), lastAccessTime + 1);
        return lastAccessTime;
    }

    private static Date getDate(Long date) {
        return (date == null) ? null : new Date(date);
    }

    /**
     * Writes the new expiry in its own transaction and updates the in-memory object only after the
     * transaction call returns. A null expires is stored as SQL null.
     */
    public void setExpires(final Resource resource, final Date expires) {
        this.transaction(new Transaction() {
            @Override
            public void inTransaction() {
                update(new ColumnValue(Columns.ID, resource.id),
                     new ColumnValue(Columns.EXPIRES, getTime(expires)));
            }
        });
        resource.expires = expires;
    }
    
    private void delete(int id) {
        super.delete(new ColumnValue(Columns.ID, id));
    }
    
    /**
     * Runs a select filtered on one column and maps each row to a Resource. Stored millisecond
     * columns become Dates again, with null staying null; ContentLength is not read back.
     */
    private ArrayList<Resource> fetch(ColumnValue columnValue, ColumnOrder... order) {
        return fetch(new Create<Resource>() {
            @Override
            public Resource create(ColumnValueSource columnValueSource) { 
                return new Resource(columnValueSource.getInteger(Columns.ID),
                                    getDate(columnValueSource.getLong(Columns.LAST_ACCESS)),
                                    columnValueSource.getString(Columns.URI),
                                    columnValueSource.getString(Columns.CONTENT_TYPE),
                                    columnValueSource.getString(Columns.CONTENT_ENCODING),
                                    getDate(columnValueSource.getLong(Columns.EXPIRES)),
                                    getDate(columnValueSource.getLong(Columns.LAST_MODIFIED)),
                                    columnValueSource.getByteArray(Columns.CONTENT));
            }
        }, new ColumnValue[] {columnValue}, order);
    }
    
    /**
     * Delete the named resource from the cache.
     * 
     * @param uri The resource name (uri).
     */
    public void delete(URI uri) {
        super.delete(new ColumnValue(Columns.URI, uri.toString()));
    }
    
    /**
     * Returns the ID and length of the least recently accessed row, or null when the table is
     * empty. The unique LastAccess index means the MIN subquery matches at most one row, so taking
     * the first result is exact.
     */
    private IdContentLength getOldestIdContentLength() {
        ArrayList<IdContentLength> results = fetch("SELECT " + Columns.ID + ", " + Columns.CONTENT_LENGTH
                                      + " FROM " + this.getTableName()
                                      + " WHERE " + 
                                      Columns.LAST_ACCESS + " = (SELECT MIN(" + Columns.LAST_ACCESS + ") FROM "
                                      + this.getTableName() + ")",
                    null,
                    new Create<IdContentLength>() {
                        @Override
                        public IdContentLength create(ColumnValueSource columns) {
                            return new IdContentLength(columns.getInteger(Columns.ID),
                                                       columns.getInteger(Columns.CONTENT_LENGTH));
                        }               
                    });
        
        return (results.size() != 0) ? results.get(0) : null;
    }

    /**
     * Get a resource from the cache. Use a resource if our qualified resources already exists,
     * otherwise create a new one and add it to the cache and return it. 
     * 
     * @param uri The name of the resource (usually a web address).
     * @param createResource Our interfaces for qualifying and creating resources.
     */
    public Resource get(URI uri, CreateResource createResource) {
        // Ref holder lets the anonymous Async classes read the resource chosen after they are
        // declared.
        final Ref<Resource> result = new Ref<Resource>();
        
        // URI is unique in the schema, so this yields zero or one row.
        final ArrayList<Resource> resources = fetch(new ColumnValue(Columns.URI, uri.toString()));
        final ArrayList<Integer> deleteResources = new ArrayList<Integer>();
        
        if (resources.size() != 0) {
            result.value = resources.get(0);
            
            if (createResource.accept(result.value)) {
               // Cache hit: record the access in the background and use it.
                App.async(new Async() {
                    @Override
                    public void backround() throws Throwable {
                        accessed(result.value.id);
                    } 
                });
                return result.value;
            } else {
                // Cache hit not accepted: delete it in the background.
                deleteResources.add(result.value.id);
            }
        }
        
        // Reached on a miss or a rejected hit. The returned object keeps a null id until the
        // background insert assigns one.
        result.value = createResource.create();
        
        App.async(new Async() {
            @Override
            public void backround() throws Throwable {
                // Deleting a rejected row and inserting run in one background transaction, so the
                // old row for the URI is gone before the exists check there.
                addResourceTrans(deleteResources, result.value); 
            }
        });
        
        return result.value;
    }
    
    /**
     * Deletes the listed IDs, inserts resource unless its URI is already stored, then evicts the
     * oldest rows until the total content length is within the cap, all in one transaction. If the
     * URI already exists, nothing is inserted and no trimming happens.
     */
    private void addResourceTrans(final ArrayList<Integer> deleteResources, final Resource resource){
        this.transaction(new Transaction() {
            @Override
            public void inTransaction() {
                for (Integer id : deleteResources) {
                    delete(id);
                }
                
                if (!exists(new ColumnValue(Columns.URI, resource.uri))) {
                    // LastAccess comes from getAccessTime so the unique index is not violated.
                    // ContentLength is 0 for null content and is the value the trim loop sums.
                    resource.id = (int)insert(new ColumnValue(Columns.LAST_ACCESS, getAccessTime(resource.lastAccess)),
                            new ColumnValue(Columns.URI, resource.uri),
                            new ColumnValue(Columns.CONTENT_TYPE, resource.contentType),
                            new ColumnValue(Columns.CONTENT_ENCODING, resource.contentEncoding),
                            new ColumnValue(Columns.EXPIRES, getTime(resource.expires)),
                            new ColumnValue(Columns.LAST_MODIFIED, getTime(resource.lastModified)),
                            new ColumnValue(Columns.CONTENT, resource.content),
                            new ColumnValue(Columns.CONTENT_LENGTH, (resource.content == null) ? 0 : resource.content.length));
                    
                    // Stamps the new row with the current time, making it the newest row, so
                    // eviction removes it last.
                    accessed(resource.id);
                    
                    //******************************************************************
                    // Trim the cache size.
                    int size = sum(Columns.CONTENT_LENGTH);
                    
                    // Example: a total of 27,262,976 bytes (26 MiB) minus an oldest row of
                    // 2,097,152 bytes leaves 25,165,824, which is under the cap, so the loop
                    // stops. The running size is tracked locally rather than summed again after
                    // each delete.
                    while (size > RESOURCE_CACHE_MAX_SIZE) {
                        IdContentLength oldestRelevant = getOldestIdContentLength();
                        
                        if (oldestRelevant == null) {
                            // The table is empty but the size is still over the cap; this ends the
                            // transaction body early.
                            return;
                        }
                        
                        delete(oldestRelevant.id);
                        
                        size -= oldestRelevant.contentLength;
                    }
                }
            }
        });
    }
    
    /**
     * Moves the row's LastAccess to now, making it the last candidate for eviction.
     */
    private void accessed(final Integer id) {
        this.transaction(new Transaction() {
            @Override
            public void inTransaction() {
                update(new ColumnValue(Columns.ID, id),
                        new ColumnValue(Columns.LAST_ACCESS, getAccessTime(new Date())));
                
            }
        });
        
    }
    
    /**
     * Returns null when no row has this ID.
     */
    public Resource tryFetch(Integer id) {
        ArrayList<Resource> results = fetch(new ColumnValue(Columns.ID, id));
        
        return (results.size() == 0) ? null : results.get(0);
    }
    
    /**
     * IDs of every row, ordered by LastAccess, the same column eviction uses.
     */
    public ArrayList<Integer> getResourceIdsByRelevance() {
        return super.fetch(new Create<Integer>() {
            @Override
            public Integer create(ColumnValueSource columnValueSource) {
                return columnValueSource.getInteger(Columns.ID);
            }
        }, new ColumnOrder(Columns.LAST_ACCESS, false));
    }
    
    /**
     * length holds the row count and size the summed ContentLength; the constructor takes length
     * first.
     */
    public class Stats {
    	public int size;
    	public int length;

    	public Stats(int length, int size) {
			this.size = size;
			this.length = length;
		}
    }
    
    public Stats getStats() {
    	// count() goes into length and the byte total into size.
    	return new Stats(count(), sum(Columns.CONTENT_LENGTH));
    }

//---------------------------------------------------------------

    public static class Resource {
        public Integer id;
        public Date lastAccess;
        public String uri;
        public String contentType;
        public Date expires;
        public Date lastModified;
        public byte[] content;
    	public String contentEncoding;
    	

        // Create an unpersisted copy of a resource that has yet to be cached.
        public Resource(String uri, String contentType, String contentEncoding, Date expires, Date lastModified, byte[] content) {
            // For a resource not yet stored: id is null and lastAccess is now, which
            // addResourceTrans turns into the stored LastAccess.
            this(null, new Date(), uri, contentType, contentEncoding, expires, lastModified, content);
        }
        
    	private Resource(Integer id, Date lastAccess, String uri, String contentType, String contentEncoding, Date expires, 
    	                Date lastModified, byte[] content) {
            this.id = id;
            this.lastAccess = lastAccess;
            this.uri = uri;
            this.contentType = contentType;
            this.expires = expires;
            this.lastModified = lastModified;
            this.content = content;
    		this.contentEncoding = contentEncoding;
        }

    	public boolean hasExpired(){
    	    // A missing expiry counts as expired; otherwise the resource is expired once now is
    	    // strictly after expires.
    	    return expires == null || new Date().compareTo(expires) > 0;
    	}
    }
    
    /**
     * get calls accept on a cached row to decide whether to reuse it, and calls create only when
     * nothing acceptable is cached.
     */
    public interface CreateResource {
        Resource create();
        
        boolean accept(Resource resource);
    }
    
//-----------------------------------------------------------------------------------------------
    
    public static void createDbSchema(SQLiteDatabase database) {
        // The table is created first, since each index refers to it.
        database.execSQL(Schema.CREATE_TABLE);
        database.execSQL(Schema.CREATE_INDEX_CONTENT_LENGTH);
        database.execSQL(Schema.CREATE_INDEX_LAST_ACCESS);
        database.execSQL(Schema.CREATE_INDEX_URI);
    }
    
    public static class Schema {
        public static class Columns {
            public final static String ID = "ID";
            public final static String LAST_ACCESS = "LastAccess";
            public final static String URI = "URI";
            public final static String CONTENT_TYPE = "ContentType";
            public final static String CONTENT_ENCODING = "ContentEncoding";
            public final static String EXPIRES = "Expires";
            public final static String LAST_MODIFIED = "LastModified";
            public final static String CONTENT = "Content";
            public final static String CONTENT_LENGTH = "ContentLength";
        }

        /**
         * ContentLength duplicates the blob's size, so totals are taken with sum without reading
         * Content.
         */
        public final static String CREATE_TABLE = "create table ResourceCache ("
                + Columns.ID + " integer primary key autoincrement, "
                + Columns.LAST_ACCESS + " integer not null, "
                
                + Columns.URI + " text not null, "
                + Columns.CONTENT_TYPE + " text null, "
                + Columns.CONTENT_ENCODING + " text null, "
                + Columns.EXPIRES + " integer null, "
                + Columns.LAST_MODIFIED + " integer null, "
                
                + Columns.CONTENT + " blob null, "
                + Columns.CONTENT_LENGTH + " int not null)";
        
        public final static String CREATE_INDEX_CONTENT_LENGTH = "create index IX_ContentLength on ResourceCache ("
                + Columns.CONTENT_LENGTH + ")";
        
        /**
         * Unique, which is why getAccessTime must never repeat a value.
         */
        public final static String CREATE_INDEX_LAST_ACCESS = "create unique index IX_LastAccess on ResourceCache ("
                + Columns.LAST_ACCESS + ")";
        
        /**
         * One row per URI; get and addResourceTrans rely on this.
         */
        public final static String CREATE_INDEX_URI = "create unique index UX_ResourceCache_URI on ResourceCache ("
                + Columns.URI + ")";
    }
    
    private class IdContentLength {
        public IdContentLength(int id, int contentLength) {
            this.id = id;
            this.contentLength = contentLength;
        }

        public int id;
        public int contentLength;
    }
}
