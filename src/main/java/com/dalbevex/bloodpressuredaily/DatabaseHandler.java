/*
 * Stores blood pressure readings in a single SQLite table and turns them into summaries: daily,
 * weekly and monthly averages, highest, lowest and in-range picks. Rows are written by addBP and
 * updateBloodpressure and read back through GetAllBpLogs, which returns them newest first by the
 * numeric datetimestamp column. Most summary methods call GetAllBpLogs and pass the list to
 * GetAverageDay or GetAverageMonth. These parse each row's datetime string with the pattern
 * dd/MM/yyyy hh:mm aa and leave out a row whose datetime does not parse, such as one saved under
 * another language. A daily average whose systolic is "0" marks a day with no readings, and the
 * weekly and monthly methods skip such days.
 */
package com.dalbevex.bloodpressuredaily;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "bpmanager";
 
    // Blood pressure table name
    private static final String TABLE_BP = "bplog";
 
    // Blood pressure table column names
    private static final String KEY_ID = "id";
    /**
     * The column order declared in onCreate fixes the cursor indices read in GetAllBpLogs, so new
     * columns must go at the end of the table.
     */
    private static final String KEY_HEARTRATE= "heartrate";
    private static final String KEY_SYS = "systolic";
    private static final String KEY_DIA = "diastolic";
      private static final String KEY_DATETIME = "datetime";
    private static final String KEY_DATETIME_STAMP  = "datetimestamp";
  private static final String KEY_HEIGHT  ="height";
    private static final String KEY_HEIGHTUnit  ="heightunit";
    private static final String KEY_WEIGHT  ="weight";
    private static final String KEY_WEIGHTunit  ="weightunit";
    private static final String KEY_MOOD  = "mood";
    private static final String KEY_ARI  ="ari";
    private static final String KEY_Notes  ="notes";
    private static final String KEY_Extrimity  ="extrimity";
    private static final String KEY_Position  ="position";
 

    /**
     * Lets a caller choose the database file name and version; the one-argument constructor uses
     * the fixed name and DATABASE_VERSION.
     */
    public DatabaseHandler(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
	public DatabaseHandler(Context context) {
		  super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
    @Override
	public void onCreate(SQLiteDatabase db) {

		// Every value column is TEXT, so numbers come back as strings and are parsed by the
		// callers. "INTEGER PRIMARY KEY" makes id the rowid, so SQLite assigns it when addBP
		// inserts a row without one.
		String CREATE_Bp_TABLE = "CREATE TABLE " + TABLE_BP + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_HEARTRATE + " TEXT," + KEY_SYS
				+ " TEXT," + KEY_DIA + " TEXT," + KEY_DATETIME + " TEXT,"
				+ KEY_DATETIME_STAMP + " TEXT," + KEY_HEIGHT + " TEXT,"
				+ KEY_HEIGHTUnit + " TEXT," + KEY_WEIGHT + " TEXT,"
				+ KEY_WEIGHTunit + " TEXT," + KEY_MOOD + " TEXT," 
				+ KEY_ARI + " TEXT,"
				+ KEY_Notes + " TEXT,"
				+ KEY_Extrimity + " TEXT,"
				+ KEY_Position + " TEXT" + ")";

		db.execSQL(CREATE_Bp_TABLE);

	}

	/**
	 * Rebuilds the table by copying the five original columns to a temp table, dropping bplog,
	 * recreating it with onCreate's columns and copying the rows back. The SELECT names those five
	 * columns, so the old table must already have them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Copy the old rows into a temp table, recreate the table and copy them back

		String tempTableName = "temp" + TABLE_BP;
		String table_create = "CREATE TABLE " + tempTableName + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_HEARTRATE + " TEXT," + KEY_SYS
				+ " TEXT," + KEY_DIA + " TEXT," + KEY_DATETIME + " TEXT)";

		db.execSQL(table_create);

		String table_content = "INSERT INTO " + tempTableName + " SELECT "
				+ KEY_ID + ", " + KEY_HEARTRATE + ", " + KEY_SYS + ", "
				+ KEY_DIA + ", " + KEY_DATETIME + " FROM " + TABLE_BP;
		db.execSQL(table_content);

		db.execSQL("DROP TABLE " + TABLE_BP);

		onCreate(db);

		// Concatenating the Java null gives the literal text null, which SQLite reads as SQL NULL,
		// so datetimestamp, height, heightunit, weight and weightunit are empty in every copied
		// row. Mood, ari, notes, extrimity and position get what a scanned reading saves.
		table_content = "INSERT INTO " + TABLE_BP + " SELECT " + KEY_ID + ", "
				+ KEY_HEARTRATE + ", " + KEY_SYS + ", " + KEY_DIA + ", "
				+ KEY_DATETIME + ", " + null + ", " + null + ", " + null
				+ ", " + null + ", " + null + ", ?, ?, ?, ?, ? FROM " + tempTableName;
		db.execSQL(table_content, new Object[] { "3", "", "", "1", "1" });

		db.execSQL("DROP TABLE " + tempTableName);
	}
 
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
    public int updateBloodpressure(BloodPressure bp) {
		// Rewrites every value column of the row whose id equals bp.GetId() and returns the number
		// of rows changed, 0 if no row has that id. datetimestamp is not set here, so an edited
		// row keeps its place in the order used by GetAllBpLogs.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_HEARTRATE, bp.GetHeartrate());
		values.put(KEY_DIA, bp.Getdiastolic());
		values.put(KEY_SYS, bp.GetSystolic());
		values.put(KEY_DATETIME, bp.GetDateTime());
		values.put(KEY_HEIGHT, bp.GetHeight());
		values.put(KEY_HEIGHTUnit, bp.GetHeightUnit());
		values.put(KEY_WEIGHT, bp.GetWeight());
		values.put(KEY_WEIGHTunit, bp.GetWeightUnit());
		values.put(KEY_MOOD, bp.GetMood());
		values.put(KEY_ARI, bp.GetAri());
		values.put(KEY_Notes, bp.GetNotes());
		values.put(KEY_Extrimity, bp.getExtrimity());	
		values.put(KEY_Position, bp.getPostition());
		
	

		// updating row
		return db.update(TABLE_BP, values, KEY_ID + " = ?",
				new String[] { String.valueOf(bp.GetId()) });

    

	}
    
    // Adding new Blood Pressure
    void addBP(BloodPressure bp_log) {
		// No id is put, so SQLite assigns a new one on insert.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_HEARTRATE, bp_log.GetHeartrate());
		values.put(KEY_DIA, bp_log.Getdiastolic());

		values.put(KEY_SYS, bp_log.GetSystolic());
		values.put(KEY_DATETIME, bp_log.GetDateTime());
		values.put(KEY_HEIGHT, bp_log.GetHeight());
		values.put(KEY_HEIGHTUnit, bp_log.GetHeightUnit());

		values.put(KEY_WEIGHT, bp_log.GetWeight());
		values.put(KEY_WEIGHTunit, bp_log.GetWeightUnit());
		values.put(KEY_MOOD, bp_log.GetMood());
		values.put(KEY_ARI, bp_log.GetAri());
		values.put(KEY_Notes, bp_log.GetNotes());
		values.put(KEY_Extrimity, bp_log.getExtrimity());
		values.put(KEY_Position, bp_log.getPostition());

		
	// hh is the 1–12 hour and aa the AM/PM marker, so a datetime such as "05/03/2020 07:30 PM"
	// parses to 19:30 of that day.
	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
		 
		
		 Date dateObject = null;
		 try {
			dateObject = formatter.parse(bp_log.GetDateTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
           
         // if date can't be converted, then function will throw NullPointerException; it should not be a problem as long as dates are submitted in supported format.
             java.util.Date date = dateObject;
            
		
		// Epoch milliseconds give a number that grows with time, which GetAllBpLogs orders by.
		values.put(KEY_DATETIME_STAMP, date.getTime());
		

		// Inserting Row
		db.insert(TABLE_BP, null, values);
		db.close(); // Closing database connection
	}
     
    // Getting all blood pressure logs
    public List<BloodPressure> GetAllBpLogs() {
        // Builds one BloodPressure per row, newest first. The select is *, so index 5 is
        // datetimestamp; it is skipped, and height starts at index 6.
        List<BloodPressure> bplogList = new ArrayList<BloodPressure>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BP + " ORDER BY " + KEY_DATETIME_STAMP + " DESC";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BloodPressure bp_log = new BloodPressure();
                bp_log.SetId(Integer.parseInt(cursor.getString(0)));
                bp_log.SetHeartrate(cursor.getString(1));
                bp_log.SetSystolic(cursor.getString(2));
                bp_log.Setdiastolic(cursor.getString(3));
                bp_log.SetDateTime(cursor.getString(4));
                bp_log.SetHeight(cursor.getString(6));
                bp_log.SetHeightUnit(cursor.getString(7));
                bp_log.SetWeight(cursor.getString(8));
                bp_log.SetWeightUnit(cursor.getString(9));
                bp_log.SetMood(cursor.getString(10));
                bp_log.SetAri(cursor.getString(11));
                bp_log.SetNotes(cursor.getString(12));
                
                bp_log.setExtrimity(cursor.getString(13));
                bp_log.setPostition(cursor.getString(14));

                // Adding bp_log to list
                bplogList.add(bp_log);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        // return bp_log list
        
         db.close(); // Closing database connection
        return bplogList;
    }
    
    
    
    public List<BloodPressure>  DeleteAllBpLogs() {
        List<BloodPressure> bplogList = new ArrayList<BloodPressure>();
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BP, null, null);
        db.close();

        Collections.sort(bplogList, new CustomComparator());
        // return bp_log list
        
        
        return bplogList;
    }
    
    
    
    // Getting single bp_log
       BloodPressure GetBP(int id) {
           // The projection leaves out datetimestamp, so height is at index 5 here, not 6 as in
           // GetAllBpLogs. The id must match a stored row.
           SQLiteDatabase db = this.getReadableDatabase();
    
           Cursor cursor = db.query(TABLE_BP, new String[] { KEY_ID,
                           KEY_HEARTRATE, KEY_SYS,KEY_DIA, KEY_DATETIME,
                           KEY_HEIGHT, KEY_HEIGHTUnit, KEY_WEIGHT, KEY_WEIGHTunit,KEY_MOOD,KEY_ARI,KEY_Notes,KEY_Extrimity, KEY_Position }, KEY_ID + "=?",
                           new String[] { String.valueOf(id) }, null, null, null, null);
           if (cursor != null)
               cursor.moveToFirst();
    
           BloodPressure bp_log = new BloodPressure();
           bp_log.SetId(Integer.parseInt(cursor.getString(0)));
           bp_log.SetHeartrate(cursor.getString(1));
           bp_log.SetSystolic(cursor.getString(2));
           bp_log.Setdiastolic(cursor.getString(3));
           bp_log.SetDateTime(cursor.getString(4));
           bp_log.SetHeight(cursor.getString(5));
           bp_log.SetHeightUnit(cursor.getString(6));
           bp_log.SetWeight(cursor.getString(7));
           bp_log.SetWeightUnit(cursor.getString(8));
           bp_log.SetMood(cursor.getString(9));
           bp_log.SetAri(cursor.getString(10));
           bp_log.SetNotes(cursor.getString(11));
           bp_log.setExtrimity(cursor.getString(12));
           bp_log.setPostition(cursor.getString(13));
           cursor.close();
          
           // return bloodpressure log
           return bp_log;
       }
   	
   	
   	    
       /**
        * Averages heart rate, systolic and diastolic over the entries in BpList dated the same day
        * of the same month and year as d. Results
        * are truncated to int: systolic 120 and 131 give 251 / 2 = 125.5, stored as "125". With no
        * match, counter stays 0, 0.0 / 0 is NaN, and (int) NaN is 0, so every field becomes "0".
        */
       public  BloodPressure GetAverageDay(List<BloodPressure> BpList,Date d)
   	{ 
    	   SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
   		double sysSum = 0;
   		double diaSum = 0;
   		double pulSum = 0;
   		int counter = 0;
   		String average = "";	
   		String DateTime= "";
   		Date dateObject = null;
   	   for (BloodPressure bp: BpList) {

           dateObject = null;
           try {
    			dateObject = formatter.parse(bp.GetDateTime());
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
              java.util.Date date = dateObject;
   			if(date != null && date.getDate() == d.getDate() && date.getMonth() == d.getMonth() && date.getYear() == d.getYear())
   			{
   			pulSum += Double.parseDouble(bp.GetHeartrate());
   			sysSum += Double.parseDouble(bp.GetSystolic());
   			diaSum += Double.parseDouble(bp.Getdiastolic());
   			counter = counter +1;	
   								
   			}
   	     }	
   		
   		average = String.valueOf((int)(pulSum/counter));
   		String sys = String.valueOf((int)(sysSum/counter));
   		String dia = String.valueOf((int)(diaSum/counter));
   		DateTime = formatter.format(d);
   		BloodPressure bp_log;
   		bp_log = new BloodPressure(average,sys,dia,DateTime);
   		
   		return bp_log;
   		
   	}
       

       /**
        * Walks back one day at a time from Date, for DAY_OF_WEEK days. On a Wednesday (4) that is
        * four days: Wednesday back to Sunday. It averages the daily averages
        * from GetAverageDay. Days whose systolic is "0" add nothing to the sums and are not
        * counted, so the result is the mean over days with readings. If no day has readings, the
        * NaN-to-0 rule gives "0".
        */
       public BloodPressure GetThisWeekAvg(Date Date){
          
    	   SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
           Calendar c = Calendar.getInstance(); 
           int counter = 0;
           List<BloodPressure> weeklyBpList;
           weeklyBpList = GetAllBpLogs();	         	      	  
           c.setTime(Date); 
          // 1== sunday 
          // 2== monday 
          // 3== tuesday 
          // 4== wednesday 
          // 5== thursday 
          // 6== friday 
          // 7== saturday 
          int Today = c.get(Calendar.DAY_OF_WEEK);
      
        	      	   double sysSum = 0;
        	   		double diaSum = 0;
        	   		double pulSum = 0;
        	   		
        	   		
        	   		String average = "";	
        	   		
		for(int i =0; i< Today;i++)
		{
				
			BloodPressure avgBP = GetAverageDay(weeklyBpList,c.getTime());
		
        	   		pulSum += Double.parseDouble(avgBP.GetHeartrate());
        	   		sysSum += Double.parseDouble(avgBP.GetSystolic());
        	   		diaSum += Double.parseDouble(avgBP.Getdiastolic());
        	   		if (Integer.parseInt(avgBP.GetSystolic() ) == 0){
	
        	   		}
        	   		else{
		        	   counter = counter +1;
        	   		}	 
        		  	
	 
        	   		c.add(Calendar.DATE, -(1));	
		}
			   
		average = String.valueOf((int)(pulSum/counter));
   		String sys = String.valueOf((int)(sysSum/counter));
   		String dia = String.valueOf((int)(diaSum/counter));
   				   	  	       
		Date dt = Date;
		String date = formatter.format(dt);
   
   		BloodPressure bp_log;
   		bp_log = new BloodPressure(average,sys,dia,date);
   		
   		return bp_log;
       }
       
       
       /**
        * Steps back DAY_OF_WEEK days to the previous Saturday, then takes seven days backwards.
        * From a Wednesday (4) that covers Saturday down to Sunday of the week before. The daily
        * averages are combined as in GetThisWeekAvg, and the result is labelled with the given
        * Date, not the week covered.
        */
       public BloodPressure GetLastWeekAvg(Date Date){
           
    	       	   
    	       	   SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	    	   Calendar c = Calendar.getInstance(); 
    	    	   int counter = 0;
			   List<BloodPressure> weeklyBpList;
    	    	   weeklyBpList = GetAllBpLogs();
    	    	   
    	    	   c.setTime(Date); 
    	    	  // 1== sunday 
    	    	  // 2== monday 
    	    	  // 3== tuesday 
    	    	  // 4== wednesday 
    	    	  // 5== thursday 
    	    	  // 6== friday 
    	    	  // 7== saturday 
    	    	  int Today = c.get(Calendar.DAY_OF_WEEK);
    	    	  c.add(Calendar.DATE, -(Today) );
    	    	   	      	   double sysSum = 0;
    	 	   		double diaSum = 0;
    	 	   		double pulSum = 0;
    	 	   		
    	 	   		
    	 	   		String average = "";	
    	 	   		
    					for(int i =0; i< 7;i++)
    					{
    							
    						BloodPressure avgBP = GetAverageDay(weeklyBpList,c.getTime());
    	   				
    	 	   		pulSum += Double.parseDouble(avgBP.GetHeartrate());
    	 	   		sysSum += Double.parseDouble(avgBP.GetSystolic());
    	 	   		diaSum += Double.parseDouble(avgBP.Getdiastolic());
    	 	   		if (Integer.parseInt(avgBP.GetSystolic() ) == 0){

    	 	   		}
    	 	   		else{
    	 	   			counter = counter +1;
    	 	   		}	 
    	 		  	
    		 
    	 	   		c.add(Calendar.DATE, -(1));	
    					}
    						   
    					average = String.valueOf((int)(pulSum/counter));
    	 		String sys = String.valueOf((int)(sysSum/counter));
    	 		String dia = String.valueOf((int)(diaSum/counter));
    	 				   	  	       
    				Date dt = Date;
    				String date = formatter.format(dt);
    	 
    	 		BloodPressure bp_log;
    	 		bp_log = new BloodPressure(average,sys,dia,date);
    	 		
    	 		return bp_log;

    	       }
       
       
       
       /**
        * Same scheme as GetAverageDay, but it matches on the month of the same year.
        */
       public BloodPressure GetAverageMonth(List<BloodPressure> BpList,Date d)
    	   	{ 
        	   SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
       		double sysSum = 0;
       		double diaSum = 0;
       		double pulSum = 0;
       		int counter = 0;
       		String average = "";	
       		String DateTime= "";
       		Date dateObject = null;
       	   for (BloodPressure bp: BpList) {

               dateObject = null;
               try {
        			dateObject = formatter.parse(bp.GetDateTime());
        		} catch (ParseException e) {
        			e.printStackTrace();
        		}
                  java.util.Date date = dateObject;
       			if(date != null && date.getMonth() == d.getMonth() && date.getYear() == d.getYear())
       			{
       			pulSum += Double.parseDouble(bp.GetHeartrate());
       			sysSum += Double.parseDouble(bp.GetSystolic());
       			diaSum += Double.parseDouble(bp.Getdiastolic());
       			counter = counter +1;	
       								
       			}
       	     }	
       		
       		average = String.valueOf((int)(pulSum/counter));
       		String sys = String.valueOf((int)(sysSum/counter));
       		String dia = String.valueOf((int)(diaSum/counter));
       		DateTime = formatter.format(d);
       		BloodPressure bp_log;
       		bp_log = new BloodPressure(average,sys,dia,DateTime);
       		
       		return bp_log;
       		
       	}

        /**
         * Returns the entries dated the same day as d, keeping GetAllBpLogs' newest-first order; an
         * entry whose datetime does not parse is left out.
         */
        public List<BloodPressure> getTodayBpLogs(Date d){
          
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            List<BloodPressure> bplogList = GetAllBpLogs();	         	      	  
            List<BloodPressure> bplogListToday = new ArrayList<BloodPressure>();
            for (BloodPressure bp: bplogList) {
        	Date dateObject = null;
     		try {
     			dateObject = formatter.parse(bp.GetDateTime());
     		} catch (ParseException e) {
     			e.printStackTrace();
     		}
                       java.util.Date date = dateObject;
        			if(date != null && date.getDate() == d.getDate() && date.getMonth() == d.getMonth() && date.getYear() == d.getYear())
        			{
        				bplogListToday.add(bp);
        			}
        	     }	
            return bplogListToday;
                     }

    
        /**
         * Produces one daily average for each day from Date back to the 1st of its month. On the
         * 15th that is 15 days, newest first. Days with systolic "0" are left out, so the list may
         * have fewer than 15 entries.
         */
        public List<BloodPressure> getMonthBpLogs(Date Date){
            
 		   SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
  	   Calendar c = Calendar.getInstance(); 
   List<BloodPressure> weeklyBpList;
   weeklyBpList = GetAllBpLogs();
   List<BloodPressure> bplogList = new ArrayList<BloodPressure>();
   c.setTime(Date); 
  int Today = c.get(Calendar.DAY_OF_MONTH);
		
		for(int i =0; i< Today;i++)
		{
		BloodPressure bpDay = GetAverageDay(weeklyBpList,c.getTime());

		int s =Integer.parseInt(bpDay.GetSystolic());

		if (s != 0){
			bplogList.add(bpDay);
		}	 



		c.add(Calendar.DATE, -(1));	
		}

		return bplogList;

        }
        
        
        /**
         * Moves forward 7 − DAY_OF_WEEK days to Saturday (from a Wednesday, 4, that is +3), then
         * steps back seven days to Sunday. The result is the daily averages of that
         * Sunday-to-Saturday week, Saturday first, without days whose systolic is "0".
         */
        public List<BloodPressure> getWeekBpLogs(Date Date){
       	       	   
	    	   SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
  	   Calendar c = Calendar.getInstance(); 
   List<BloodPressure> weeklyBpList;
   weeklyBpList = GetAllBpLogs();
   List<BloodPressure> bplogList = new ArrayList<BloodPressure>();
   c.setTime(Date); 
  // 1== sunday 
  // 2== monday 
  // 3== tuesday 
  // 4== wednesday 
  // 5== thursday 
  // 6== friday 
  // 7== saturday 
  int Today = c.get(Calendar.DAY_OF_WEEK);
  c.add(Calendar.DATE, 7 - Today);
		
		for(int i =0; i< 7;i++)
		{
		BloodPressure bpDay = GetAverageDay(weeklyBpList,c.getTime());

		int s =Integer.parseInt(bpDay.GetSystolic());

		if (s != 0){
			bplogList.add(bpDay);
		}	 



		c.add(Calendar.DATE, -(1));	
		}

		return bplogList;

       }
        
        
       /**
        * Keeps the entry with the greatest integer systolic. The seed has systolic "0", so any
        * positive reading replaces it, and an empty table returns the seed dated now. Strict >
        * keeps the first of equal values, which is the newest because of GetAllBpLogs' order. The
        * note is set on whichever object is current, so the returned entry always says "Highest
        * record saved". This changes only the object in memory, not the row.
        */
       public BloodPressure GetHighestWorst(){
          
    	   List<BloodPressure> bplogList = GetAllBpLogs();	         	      	  
   	
   	
   	BloodPressure[] BpStd = new BloodPressure[bplogList.size()];
   	bplogList.toArray(BpStd);
   	   
   	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

   	BloodPressure bpresult = new BloodPressure("0", "0", "0", formatter.format(new Date()), "66", "cm", "44", "kgs", "3", "no", "Highest record saved", "1", "1");
   	BloodPressure avgBP = bpresult ;
   	BloodPressure tmpBP = null;
   	for(int i=0;i<bplogList.size();i++){

   		tmpBP = BpStd[i];
   		if(Integer.parseInt(tmpBP.GetSystolic())>Integer.parseInt(avgBP.GetSystolic())){
   			avgBP = tmpBP;
   		}
   		avgBP.SetNotes("Highest record saved");
   	}	 	
    
    return avgBP;
       }
   
       
       /**
        * Mirrors GetHighestWorst with strict <. The seed systolic is 301, so any reading of 300 or
        * less replaces it, and an empty table returns the seed.
        */
       public BloodPressure GetLowest(){
    	   
    	   List<BloodPressure> bplogList = GetAllBpLogs();	         	      	  
       	
       
       	
       	BloodPressure[] BpStd = new BloodPressure[bplogList.size()];
       	bplogList.toArray(BpStd);
       	   
       	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

       	BloodPressure bpresult = new BloodPressure("301", "301", "301", formatter.format(new Date()), "66", "cm", "44", "kgs", "3", "no", "Lowest record saved", "1", "1");
       	BloodPressure avgBP = bpresult ;
       	BloodPressure tmpBP = null;
       	for(int i=0;i<bplogList.size();i++){

       		tmpBP = BpStd[i];
       		if(Integer.parseInt(tmpBP.GetSystolic())<Integer.parseInt(avgBP.GetSystolic())){
       			avgBP = tmpBP;
       		}
       		avgBP.SetNotes("Lowest record saved");
       	}	 	
        
        return avgBP;
           
       }
       
       
       /**
        * Returns the last entry in newest-first order, which is the oldest match, whose systolic
        * is 111–125 and diastolic 76–84; all bounds are exclusive. It returns null when no entry
        * fits or the table is empty.
        */
       public BloodPressure GetBest(){
          
    	   List<BloodPressure> bplogList = GetAllBpLogs();	         	      	  
    	   
    	   	
    	   	BloodPressure[] BpStd = new BloodPressure[bplogList.size()];
    	   	bplogList.toArray(BpStd);
    	   	   
    	   	BloodPressure avgBP =  null;
    	   	BloodPressure tmpBP = null;
    	   	for(int i=0;i<bplogList.size();i++){

    	   		tmpBP = BpStd[i];
    	   		int systolic = Integer.parseInt(tmpBP.GetSystolic());
				int diastolic = Integer.parseInt(tmpBP.Getdiastolic());
				if(systolic > 110  && systolic < 126 && diastolic > 75 && diastolic <85)
				{
    	   		
    	   			avgBP = tmpBP;
				}
    	   	}	 	
    	    
    	    return avgBP;
    	       }
       
       
               
                    /**
                     * Averages every stored reading with int truncation; an empty table gives "0"
                     * for each field through the NaN-to-0 rule, and the result is dated now.
                     */
                    public BloodPressure GetAverage(){
                          
                     List<BloodPressure> bplogList = GetAllBpLogs();	         	      	  
		        	   
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                    double sysSum = 0;
                    double diaSum = 0;
                    double pulSum = 0;
                    int counter = 0;
                    String average = "";	
                    String DateTime= "";
                    for (BloodPressure bp: bplogList) {
            	   		pulSum += Double.parseDouble(bp.GetHeartrate());
                    sysSum += Double.parseDouble(bp.GetSystolic());
                    diaSum += Double.parseDouble(bp.Getdiastolic());
                    counter = counter +1;	
                            	   		
                    }
                        	         
                    average = String.valueOf((int)(pulSum/counter));
                    String sys = String.valueOf((int)(sysSum/counter));
                    String dia = String.valueOf((int)(diaSum/counter));
                		DateTime = formatter.format(new Date());
                    BloodPressure bp_log;
                    bp_log = new BloodPressure(average,sys,dia,DateTime,"66","cm","44","kgs","3","no","Median record saved","1","1");
                            	   		
                       return bp_log;
                            	   		
                       } 
       
       
       
       
                    /**
                     * Deletes by the object's id only; the other fields are not compared.
                     */
                    public void deleteBloodpressure(BloodPressure bp) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_BP, KEY_ID + " = ?",
				new String[] { String.valueOf(bp.GetId()) });
		db.close();
	}
	
	// Deleting single log
	public void deleteBloodpressure(int id) {
		// An id that matches no row deletes nothing and raises no error.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_BP, KEY_ID + " = ?", new String[] { String.valueOf(id) });
		db.close();
	}
 
    // Getting log count
    public int getLogCount() {
        // Counts the rows by running a full select and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_BP;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
 
        // return count
        return count;
    }
    
    
    
    
	/**
	 * Orders by the raw datetime string, so with the dd/MM/yyyy pattern the day digits decide
	 * first, then month, then year, and not calendar order.
	 */
	public class CustomComparator implements Comparator<BloodPressure> {
				@Override
				public int compare(BloodPressure bp1, BloodPressure bp2) {
					return ((bp1.GetDateTime())).compareTo(bp2.GetDateTime());
				}
			}
	
}
