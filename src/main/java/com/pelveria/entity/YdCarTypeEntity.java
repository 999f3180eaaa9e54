/*
 * Carries one car type's pricing and capacity figures as plain int and String properties on top of
 * PcarCarResource. Each field has a matching getter and setter that copy the value without checks,
 * so an instance is filled by setter calls and read back unchanged. Nothing here derives one
 * figure from another.
 */
package com.pelveria.entity;

public class YdCarTypeEntity extends PcarCarResource {

    /**
     * All int fields start at 0 and the String fields at null until their setter runs, so a 0 read
     * back cannot be told apart from a value that was never set.
     */
    private int kongshi_distance;
    private int fee_per_kilometer;
    private int person_number;
    private String pic;
    private int min_fee;
    private int fee_per_minute;
    private int min_response_time;
    private int time_length;
    /**
     * Fee amounts here are whole ints, so any fractional amount has to be scaled or rounded before
     * it is set; this differs from YdEstimatedEntity, which keeps its amounts as strings.
     */
    private int fee;
    private int distance;
    private int night_service_fee;
    private int granularity;
    private String name;
    private String brand;
    /**
     * car_type_id is an int here but a String in YdEstimatedEntity.ResultEntity, so matching the
     * two needs a conversion.
     */
    private int car_type_id;
    private int airport_service_fee;
    private int starting_fee;

    public void setKongshi_distance(int kongshi_distance) {
        this.kongshi_distance = kongshi_distance;
    }

    public void setFee_per_kilometer(int fee_per_kilometer) {
        this.fee_per_kilometer = fee_per_kilometer;
    }

    public void setPerson_number(int person_number) {
        this.person_number = person_number;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setMin_fee(int min_fee) {
        this.min_fee = min_fee;
    }

    public void setFee_per_minute(int fee_per_minute) {
        this.fee_per_minute = fee_per_minute;
    }

    public void setMin_response_time(int min_response_time) {
        this.min_response_time = min_response_time;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setNight_service_fee(int night_service_fee) {
        this.night_service_fee = night_service_fee;
    }

    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCar_type_id(int car_type_id) {
        this.car_type_id = car_type_id;
    }

    public void setAirport_service_fee(int airport_service_fee) {
        this.airport_service_fee = airport_service_fee;
    }

    public int getKongshi_distance() {
        return kongshi_distance;
    }

    public int getFee_per_kilometer() {
        return fee_per_kilometer;
    }

    public int getPerson_number() {
        return person_number;
    }

    public String getPic() {
        return pic;
    }

    public int getMin_fee() {
        return min_fee;
    }

    public int getFee_per_minute() {
        return fee_per_minute;
    }

    public int getMin_response_time() {
        return min_response_time;
    }

    public int getTime_length() {
        return time_length;
    }

    public int getFee() {
        return fee;
    }

    public int getDistance() {
        return distance;
    }

    public int getNight_service_fee() {
        return night_service_fee;
    }

    public int getGranularity() {
        return granularity;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public int getCar_type_id() {
        return car_type_id;
    }

    public int getAirport_service_fee() {
        return airport_service_fee;
    }

    /**
     * starting_fee's getter and setter sit after the others but behave the same way, reading and
     * writing only that field.
     */
    public int getStarting_fee() {
        return starting_fee;
    }

    public void setStarting_fee(int starting_fee) {
        this.starting_fee = starting_fee;
    }
}
