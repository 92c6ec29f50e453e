/*
 * Holds one response object and its nested parts, with fields mapped from JSON through Gson's
 * SerializedName annotation, so each public field name, or the string in its annotation, is the
 * JSON key it reads. The top-level class ties the parts together: agreement and about text, a
 * located address, a city list split into hot cities and letter groups, point grades and rules, a
 * login flag, media URLs and five code-to-text tables. The code tables arrive as JSON objects
 * keyed by digit strings, which cannot be Java field names, so each key is bound to a cdoe field
 * through SerializedName. No member does more than store, return or print its value, and nothing
 * checks or converts what arrives. A key missing from the JSON leaves its field at its initial
 * value.
 */
package com.sellenex.meilin.JSON;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Every field is public and also has a getter and setter, and both routes reach the same storage.
 * Gson matches unannotated fields by their exact Java name, so renaming one, for example
 * register_agreement, changes which JSON key it reads.
 */
public class return_data {
	// 注册说明
	public String register_agreement;
	public String about_meilin;
	/**
	 * Each of these fields shares its name with its nested type. Java keeps type and variable
	 * names apart, so this compiles. Inside this class, though, a bare gps_location in an
	 * expression means the field, so write return_data.gps_location where the type is meant.
	 */
	public gps_location gps_location;
	public city_list city_list;
	/**
	 * Lists stay null, not empty, when their key is absent, so check for null before iterating.
	 */
	public ArrayList<integral_grade> integral_grade;
	/**
	 * Having no SerializedName, the exact spelling itegral_rule is the JSON key this reads.
	 * Changing the spelling here alone would make Gson look for a different key and leave the list
	 * null.
	 */
	public ArrayList<itegral_rule> itegral_rule;
	/**
	 * This is a primitive boolean, so an absent key reads as false and cannot be told apart from
	 * an explicit false.
	 */
	public boolean is_other_login;
	public app_url app_url;
	public complain_content complain_content;
	public feedback_type feedback_type;
	public owner_type owner_type;
	public verify_type verify_type;
	public family_role family_role;
	public String getRegister_agreement() {
		return register_agreement;
	}

	public void setRegister_agreement(String register_agreement) {
		this.register_agreement = register_agreement;
	}

	public String getAbout_meilin() {
		return about_meilin;
	}

	public void setAbout_meilin(String about_meilin) {
		this.about_meilin = about_meilin;
	}

	public gps_location getGps_location() {
		return gps_location;
	}

	public void setGps_location(gps_location gps_location) {
		this.gps_location = gps_location;
	}

	public verify_type getVerify_type() {
		return verify_type;
	}

	public void setVerify_type(verify_type verify_type) {
		this.verify_type = verify_type;
	}

	public family_role getFamily_role() {
		return family_role;
	}

	public void setFamily_role(family_role family_role) {
		this.family_role = family_role;
	}

	public owner_type getOwner_type() {
		return owner_type;
	}

	public void setOwner_type(owner_type owner_type) {
		this.owner_type = owner_type;
	}

	public feedback_type getFeedback_type() {
		return feedback_type;
	}

	public void setFeedback_type(feedback_type feedback_type) {
		this.feedback_type = feedback_type;
	}

	public complain_content getComplain_content() {
		return complain_content;
	}

	public void setComplain_content(complain_content complain_content) {
		this.complain_content = complain_content;
	}

	public app_url getApp_url() {
		return app_url;
	}

	public void setApp_url(app_url app_url) {
		this.app_url = app_url;
	}

	public boolean isIs_other_login() {
		return is_other_login;
	}

	public void setIs_other_login(boolean is_other_login) {
		this.is_other_login = is_other_login;
	}

	public ArrayList<integral_grade> getIntegral_grade() {
		return integral_grade;
	}

	public void setIntegral_grade(ArrayList<integral_grade> integral_grade) {
		this.integral_grade = integral_grade;
	}

	public ArrayList<itegral_rule> getItegral_rule() {
		return itegral_rule;
	}

	public void setItegral_rule(ArrayList<itegral_rule> itegral_rule) {
		this.itegral_rule = itegral_rule;
	}

	/**
	 * Maps a JSON object keyed "0" to "3" onto four String fields. A key outside that range has no
	 * field to land in and is dropped.
	 */
	public static class verify_type{
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		/**
		 * This is the only field here with an initial value. Gson builds the object through its
		 * no-argument constructor, so when the JSON has no "0" key this stays "0" while cdoe1 to
		 * cdoe3 stay null.
		 */
		@SerializedName("0")
		public String cdoe0 = "0";

		@Override
		public String toString() {
			return "verify_type [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2 + ", cdoe3=" + cdoe3 + ", cdoe0=" + cdoe0 + "]";
		}

		public String getCdoe1() {
			return cdoe1;
		}

		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}

		public String getCdoe2() {
			return cdoe2;
		}

		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}

		public String getCdoe3() {
			return cdoe3;
		}

		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}

		public String getCdoe0() {
			return cdoe0;
		}

		public void setCdoe0(String cdoe0) {
			this.cdoe0 = cdoe0;
		}
	}
	/**
	 * Follows the same pattern as verify_type but with ten keys, "1" to "10", and no initial
	 * values, so any missing key leaves its field null. Reading a code by number means calling the
	 * matching getter; code 7, for example, goes through getCdoe7.
	 */
	public static class family_role{
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		@SerializedName("4")
		public String cdoe4;
		@SerializedName("5")
		public String cdoe5;
		@SerializedName("6")
		public String cdoe6;
		@SerializedName("7")
		public String cdoe7;
		@SerializedName("8")
		public String cdoe8;
		@SerializedName("9")
		public String cdoe9;
		@SerializedName("10")
		public String cdoe10;
		public String getCdoe1() {
			return cdoe1;
		}
		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}
		public String getCdoe2() {
			return cdoe2;
		}
		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}
		public String getCdoe3() {
			return cdoe3;
		}
		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}
		public String getCdoe4() {
			return cdoe4;
		}
		public void setCdoe4(String cdoe4) {
			this.cdoe4 = cdoe4;
		}
		public String getCdoe5() {
			return cdoe5;
		}
		public void setCdoe5(String cdoe5) {
			this.cdoe5 = cdoe5;
		}
		public String getCdoe6() {
			return cdoe6;
		}
		public void setCdoe6(String cdoe6) {
			this.cdoe6 = cdoe6;
		}
		public String getCdoe7() {
			return cdoe7;
		}
		public void setCdoe7(String cdoe7) {
			this.cdoe7 = cdoe7;
		}
		public String getCdoe8() {
			return cdoe8;
		}
		public void setCdoe8(String cdoe8) {
			this.cdoe8 = cdoe8;
		}
		public String getCdoe9() {
			return cdoe9;
		}
		public void setCdoe9(String cdoe9) {
			this.cdoe9 = cdoe9;
		}
		public String getCdoe10() {
			return cdoe10;
		}
		public void setCdoe10(String cdoe10) {
			this.cdoe10 = cdoe10;
		}
		@Override
		public String toString() {
			return "family_role [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2 + ", cdoe3=" + cdoe3 + ", cdoe4=" + cdoe4
					+ ", cdoe5=" + cdoe5 + ", cdoe6=" + cdoe6 + ", cdoe7=" + cdoe7 + ", cdoe8=" + cdoe8 + ", cdoe9="
					+ cdoe9 + ", cdoe10=" + cdoe10 + "]";
		}
	}
	/**
	 * A three-entry table keyed "1" to "3". It has the same shape as feedback_type but is a
	 * separate type, so neither can be assigned to the other.
	 */
	public static class owner_type{
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		public String getCdoe1() {
			return cdoe1;
		}
		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}
		public String getCdoe2() {
			return cdoe2;
		}
		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}
		public String getCdoe3() {
			return cdoe3;
		}
		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}
		@Override
		public String toString() {
			return "owner_type [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2 + ", cdoe3=" + cdoe3 + "]";
		}
	}
	/**
	 * Keyed "1" to "3" like owner_type. A fourth key in the JSON is dropped until a field
	 * annotated SerializedName("4") is added.
	 */
	public static class feedback_type{
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		public String getCdoe1() {
			return cdoe1;
		}
		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}
		public String getCdoe2() {
			return cdoe2;
		}
		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}
		public String getCdoe3() {
			return cdoe3;
		}
		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}
		@Override
		public String toString() {
			return "feedback_type [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2 + ", cdoe3=" + cdoe3 + "]";
		}
	}
	/**
	 * An eight-entry table keyed "1" to "8". Its toString lists all eight, each printing null when
	 * its key was absent.
	 */
	public static class complain_content{
		@SerializedName("1")
		public String cdoe1;
		@SerializedName("2")
		public String cdoe2;
		@SerializedName("3")
		public String cdoe3;
		@SerializedName("4")
		public String cdoe4;
		@SerializedName("5")
		public String cdoe5;
		@SerializedName("6")
		public String cdoe6;
		@SerializedName("7")
		public String cdoe7;
		@SerializedName("8")
		public String cdoe8;
		public String getCdoe1() {
			return cdoe1;
		}
		public void setCdoe1(String cdoe1) {
			this.cdoe1 = cdoe1;
		}
		public String getCdoe2() {
			return cdoe2;
		}
		public void setCdoe2(String cdoe2) {
			this.cdoe2 = cdoe2;
		}
		public String getCdoe3() {
			return cdoe3;
		}
		public void setCdoe3(String cdoe3) {
			this.cdoe3 = cdoe3;
		}
		public String getCdoe4() {
			return cdoe4;
		}
		public void setCdoe4(String cdoe4) {
			this.cdoe4 = cdoe4;
		}
		public String getCdoe5() {
			return cdoe5;
		}
		public void setCdoe5(String cdoe5) {
			this.cdoe5 = cdoe5;
		}
		public String getCdoe6() {
			return cdoe6;
		}
		public void setCdoe6(String cdoe6) {
			this.cdoe6 = cdoe6;
		}
		public String getCdoe7() {
			return cdoe7;
		}
		public void setCdoe7(String cdoe7) {
			this.cdoe7 = cdoe7;
		}
		public String getCdoe8() {
			return cdoe8;
		}
		public void setCdoe8(String cdoe8) {
			this.cdoe8 = cdoe8;
		}
		@Override
		public String toString() {
			return "complain_content [cdoe1=" + cdoe1 + ", cdoe2=" + cdoe2 + ", cdoe3=" + cdoe3 + ", cdoe4=" + cdoe4
					+ ", cdoe5=" + cdoe5 + ", cdoe6=" + cdoe6 + ", cdoe7=" + cdoe7 + ", cdoe8=" + cdoe8 + "]";
		}
	}
	/**
	 * Four URL strings whose field names are the JSON keys. Nothing here checks that they are well
	 * formed.
	 */
	public static class app_url{
		public String app_avatar_url;
		public String app_image_url;
		public String app_video_url;
		public String app_voice_url;
		@Override
		public String toString() {
			return "app_url [app_avatar_url=" + app_avatar_url + ", app_image_url=" + app_image_url + ", app_video_url="
					+ app_video_url + ", app_voice_url=" + app_voice_url + "]";
		}
		public String getApp_avatar_url() {
			return app_avatar_url;
		}
		public void setApp_avatar_url(String app_avatar_url) {
			this.app_avatar_url = app_avatar_url;
		}
		public String getApp_image_url() {
			return app_image_url;
		}
		public void setApp_image_url(String app_image_url) {
			this.app_image_url = app_image_url;
		}
		public String getApp_video_url() {
			return app_video_url;
		}
		public void setApp_video_url(String app_video_url) {
			this.app_video_url = app_video_url;
		}
		public String getApp_voice_url() {
			return app_voice_url;
		}
		public void setApp_voice_url(String app_voice_url) {
			this.app_voice_url = app_voice_url;
		}
	}
	// 定位地址
	public static class gps_location{
		/**
		 * Carries both a readable address and its parts. province_id and city_id are ints, so they
		 * read as 0 when absent, while the text parts read as null.
		 */
		public String address;
		public String province;
		public int province_id;
		public String city;
		public int city_id;
		public String district;
		public String street;
		public String street_number;
		/**
		 * lng and lat are floats, which keep 24 significant bits. For a longitude between 64 and
		 * 128, neighbouring values are 2^-17, about 0.0000076 degrees, apart, so finer digits in
		 * the JSON are rounded when read.
		 */
		public float lng;
		public float lat;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public int getProvince_id() {
			return province_id;
		}

		public void setProvince_id(int province_id) {
			this.province_id = province_id;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public int getCity_id() {
			return city_id;
		}

		public void setCity_id(int city_id) {
			this.city_id = city_id;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public String getStreet_number() {
			return street_number;
		}

		public void setStreet_number(String street_number) {
			this.street_number = street_number;
		}

		public float getLng() {
			return lng;
		}

		public void setLng(float lng) {
			this.lng = lng;
		}

		public float getLat() {
			return lat;
		}

		public void setLat(float lat) {
			this.lat = lat;
		}

		@Override
		public String toString() {
			return "gps_location [address=" + address + ", province=" + province + ", province_id=" + province_id
					+ ", city=" + city + ", city_id=" + city_id + ", district=" + district + ", street=" + street
					+ ", street_number=" + street_number + ", lng=" + lng + ", lat=" + lat + "]";
		}

	}
	/**
	 * hot_city is a flat list of regions, while each other_city entry holds a letter together with
	 * its own list of cities.
	 */
	public static class city_list{
		public ArrayList<hot_city> hot_city;
		public ArrayList<other_city> other_city;

		public ArrayList<hot_city> getHot_city() {
			return hot_city;
		}

		public void setHot_city(ArrayList<hot_city> hot_city) {
			this.hot_city = hot_city;
		}

		public ArrayList<other_city> getOther_city() {
			return other_city;
		}

		public void setOther_city(ArrayList<other_city> other_city) {
			this.other_city = other_city;
		}

		@Override
		public String toString() {
			// ArrayList.toString calls each element's toString, so this prints every nested city;
			// a null list prints as null.
			return "city_list [hot_city=" + hot_city + ", other_city=" + other_city + "]";
		}



	}
	public static class hot_city{
		/**
		 * region_id is a String here, while gps_location holds its ids as ints, so comparing a
		 * region with a located city_id needs a conversion.
		 */
		public String region_id;
		public String region_name;

		public String getRegion_id() {
			return region_id;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

		public String getRegion_name() {
			return region_name;
		}

		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}

		@Override
		public String toString() {
			return "hot_city [region_id=" + region_id + ", region_name=" + region_name + "]";
		}

	}
	public static class other_city{
		public String letter;

		public ArrayList<city> city;

		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

		public ArrayList<city> getCity() {
			return city;
		}

		public void setCity(ArrayList<city> city) {
			this.city = city;
		}

		@Override
		public String toString() {
			return "other_city [letter=" + letter + ", city=" + city + "]";
		}


	}
	/**
	 * Adds a letter field to the region id and name seen in hot_city. The field is declared below
	 * its accessors, but Gson fills it like any other field.
	 */
	public static class city{
		public String region_id;
		public String region_name;

		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

		public String letter;
		public String getRegion_id() {
			return region_id;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

		public String getRegion_name() {
			return region_name;
		}

		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}

		@Override
		public String toString() {
			return "city [letter=" + letter + ", region_id=" + region_id + ", region_name=" + region_name + "]";
		}

	}
	/**
	 * Describes one points band. Nothing here checks that start_integral is at most end_integral
	 * or says whether the ends are inclusive, so a caller placing a score must decide that itself.
	 */
	public static class integral_grade{
		public int grade_id;
		public String grade_name;
		public int start_integral;
		public int end_integral;

		public int getGrade_id() {
			return grade_id;
		}

		public void setGrade_id(int grade_id) {
			this.grade_id = grade_id;
		}

		public String getGrade_name() {
			return grade_name;
		}

		public void setGrade_name(String grade_name) {
			this.grade_name = grade_name;
		}

		public int getStart_integral() {
			return start_integral;
		}

		public void setStart_integral(int start_integral) {
			this.start_integral = start_integral;
		}

		public int getEnd_integral() {
			return end_integral;
		}

		public void setEnd_integral(int end_integral) {
			this.end_integral = end_integral;
		}

		@Override
		public String toString() {
			return "Integral_grade [grade_id=" + grade_id + ", grade_name=" + grade_name + ", start_integral="
					+ start_integral + ", end_integral=" + end_integral + "]";
		}
	}
	/**
	 * Describes one points rule: rule_id and point are ints and read as 0 when absent, while
	 * option is a String and reads as null.
	 */
	public static class itegral_rule{
		public int rule_id;
		public String option;
		public int point;
		public int getRule_id() {
			return rule_id;
		}
		public void setRule_id(int rule_id) {
			this.rule_id = rule_id;
		}
		public String getOption() {
			return option;
		}
		public void setOption(String option) {
			this.option = option;
		}
		public int getPoint() {
			return point;
		}
		public void setPoint(int point) {
			this.point = point;
		}
		@Override
		public String toString() {
			return "itegral_rule [rule_id=" + rule_id + ", option=" + option + ", point=" + point + "]";
		}
	}

}
