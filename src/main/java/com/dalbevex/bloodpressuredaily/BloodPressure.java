/*
 * Holds one blood pressure reading: heart rate, systolic and diastolic pressure and a date-time,
 * all as strings. It also holds optional height and weight with their units, mood, Ari, notes,
 * Extrimity and Postition. Fields are package-private, so code in this package can read them
 * directly or through the accessors. The constructors differ only in which fields they fill; any
 * String field they skip stays null, and Id stays 0.
 */
package com.dalbevex.bloodpressuredaily;

public class BloodPressure {
    /**
     * Zero unless set by the fourteen-argument constructor or by SetId; every other constructor
     * leaves it at 0.
     */
    int Id;
    /**
     * Heartrate, systolic and diastolic go through Float.parseFloat when charted, so they must
     * hold numeric text such as "120"; anything else throws there.
     */
    String Heartrate;
    String systolic;
    String diastolic;
    /**
     * Charting parses this with the pattern "dd/MM/yyyy hh:mm aa"; text in another shape leaves
     * the chart's date and time labels unchanged.
     */
    String DateTime;
    String Height;
    String HeightUnit;
    String Weight;
    String WeightUnit;
    String Mood;
    String Ari;
    String Notes;
    String Extrimity;
    String Postition;

    /**
     * Leaves every String field null and Id at 0, so callers fill the record through the setters.
     */
    public BloodPressure() {
    }
    public BloodPressure(int id, String heartrate, String systolic, String diastolic, String dateTime, String height, String heightUnit, String weight, String weightUnit, String mood,String ari, String notes, String extrimity, String postition) {
        this.Id = id;
        this.Heartrate = heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.DateTime = dateTime;
        this.Height = height;
        this.HeightUnit = heightUnit;
        this.Weight = weight;
        this.WeightUnit = weightUnit;
        this.Mood = mood;
        this.Ari=ari;
        this.Notes=notes;
        this.Extrimity=extrimity;
        this.Postition=postition;
    }

    /**
     * Fills only the reading and its timestamp; body measurements, mood, Ari, notes, Extrimity and
     * Postition stay null.
     */
    public BloodPressure(String heartrate, String systolic, String diastolic, String dateTime)
    {
        this.Heartrate = heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.DateTime = dateTime;
    }

    /**
     * Same as the fourteen-argument form except Id, which stays 0.
     */
    public BloodPressure(String heartrate, String systolic, String diastolic, String dateTime, String height, String heightUnit, String weight, String weightUnit, String mood, String ari,String notes,String extrimity, String postition) {
        this.Heartrate = heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.DateTime = dateTime;
        this.Height = height;
        this.HeightUnit = heightUnit;
        this.Weight = weight;
        this.WeightUnit = weightUnit;
        this.Mood = mood;
        this.Ari = ari;
        this.Notes=notes;
        this.Extrimity=extrimity;
        this.Postition=postition;
    }

    /**
     * Fills only the three measurements; DateTime stays null.
     */
    public BloodPressure(String heartrate, String systolic, String diastolic) {
        this.Heartrate = heartrate;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int GetId() {
        return Id;
    }

    public void SetId(int id) {
        this.Id = id;
    }

    public String GetHeartrate() {
        return Heartrate;
    }

    public void SetHeartrate(String heartrate) {
        this.Heartrate = heartrate;
    }

    public String GetSystolic() {
        return systolic;
    }

    public void SetSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String Getdiastolic() {
        return diastolic;
    }

    public void Setdiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public String GetDateTime() {
        return DateTime;
    }

    public void SetDateTime(String dateTime) {
        this.DateTime = dateTime;
    }

    public String GetHeight() {return Height;}

    public void SetHeight(String height) {this.Height = height;}

    public String GetWeight() {
        return Weight;
    }

    public void SetWeight(String weight) {
        this.Weight = weight;
    }

    public String GetHeightUnit() {
        return HeightUnit;
    }

    public void SetHeightUnit(String heightUnit) {
        this.HeightUnit = heightUnit;
    }

    public String GetWeightUnit() {
        return WeightUnit;
    }

    public void SetWeightUnit(String weightUnit) {
        this.WeightUnit = weightUnit;
    }

    public String GetMood(){
        return Mood;
    }

    public void SetMood(String mood){
        this.Mood = mood;
    }

    public String GetAri(){
        return Ari;
    }

    public void SetAri(String ari){
        this.Ari = ari;
    }

    public String GetNotes(){
        return Notes;
    }

    public void SetNotes(String notes){
        this.Notes = notes;
    }

    /**
     * Extrimity and Postition use lower-case get/set names, unlike the Get/Set naming of the other
     * accessors.
     */
    public String getExtrimity() {
        return Extrimity;
    }

    public void setExtrimity(String extrimity) {
        Extrimity = extrimity;
    }

    public String getPostition() {
        return Postition;
    }

    public void setPostition(String postition) {
        Postition = postition;
    }
}
