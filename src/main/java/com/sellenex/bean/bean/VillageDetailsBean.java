/*
 * Holds the community-intro payload: a wrapper with four sections covering basic facts, education,
 * business and a photo list. Each section type implements Parcelable, so it can be passed between
 * Android components on its own. The wrapper is not Parcelable and must be taken apart to send. In
 * each section, writeToParcel and the Parcel constructor walk the fields in the same fixed order,
 * and CREATOR rebuilds an instance through that constructor. All values are Strings, and
 * Parcel.writeString and readString carry nulls through unchanged.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 小区介绍（property/community_intro）。
 */
public class VillageDetailsBean {
    /**
     * A single object, not a list. Its sections stay null until set.
     */
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {
        private BaseIntroBean base_intro;
        private EducationBean education;
        private BusinessBean business;
        /**
         * Declared as ArrayList of Parcelable items, so it can go straight into
         * Bundle.putParcelableArrayList, which takes an ArrayList. Narrowing the type to List
         * would force a copy before sending.
         */
        private ArrayList<PhotosBean> photos;

        public BaseIntroBean getBase_intro() {
            return base_intro;
        }

        public void setBase_intro(BaseIntroBean base_intro) {
            this.base_intro = base_intro;
        }

        public EducationBean getEducation() {
            return education;
        }

        public void setEducation(EducationBean education) {
            this.education = education;
        }

        public BusinessBean getBusiness() {
            return business;
        }

        public void setBusiness(BusinessBean business) {
            this.business = business;
        }

        public ArrayList<PhotosBean> getPhotos() {
            return photos;
        }

        public void setPhotos(ArrayList<PhotosBean> photos) {
            this.photos = photos;
        }

        /**
         * Basic community facts as thirteen strings. Figures such as building_area, greening_rate
         * and plot_rate stay text and are not parsed here.
         */
        public static class BaseIntroBean implements Parcelable {
            private String community_name;
            private String community_logo;
            private String community_introduction;
            private String address;
            private String zipcode;
            private String building_age;
            private String building_area;
            private String building_type;
            private String greening_rate;
            private String plot_rate;
            private String property_charges;
            private String property_company;
            private String property_developers;

            /**
             * Declaring the Parcel constructor removes Java's implicit default constructor. This
             * empty one keeps plain new and reflective no-argument construction working.
             */
            public BaseIntroBean() {
            }

            public String getCommunity_name() {
                return community_name;
            }

            public void setCommunity_name(String community_name) {
                this.community_name = community_name;
            }

            public String getCommunity_logo() {
                return community_logo;
            }

            public void setCommunity_logo(String community_logo) {
                this.community_logo = community_logo;
            }

            public String getCommunity_introduction() {
                return community_introduction;
            }

            public void setCommunity_introduction(String community_introduction) {
                this.community_introduction = community_introduction;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getZipcode() {
                return zipcode;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }

            public String getBuilding_age() {
                return building_age;
            }

            public void setBuilding_age(String building_age) {
                this.building_age = building_age;
            }

            public String getBuilding_area() {
                return building_area;
            }

            public void setBuilding_area(String building_area) {
                this.building_area = building_area;
            }

            public String getBuilding_type() {
                return building_type;
            }

            public void setBuilding_type(String building_type) {
                this.building_type = building_type;
            }

            public String getGreening_rate() {
                return greening_rate;
            }

            public void setGreening_rate(String greening_rate) {
                this.greening_rate = greening_rate;
            }

            public String getPlot_rate() {
                return plot_rate;
            }

            public void setPlot_rate(String plot_rate) {
                this.plot_rate = plot_rate;
            }

            public String getProperty_charges() {
                return property_charges;
            }

            public void setProperty_charges(String property_charges) {
                this.property_charges = property_charges;
            }

            public String getProperty_company() {
                return property_company;
            }

            public void setProperty_company(String property_company) {
                this.property_company = property_company;
            }

            public String getProperty_developers() {
                return property_developers;
            }

            public void setProperty_developers(String property_developers) {
                this.property_developers = property_developers;
            }

            /**
             * Zero means no file descriptors are among the written values, which holds because
             * only strings are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all thirteen fields in declaration order and ignores flags. The Parcel stores
             * no field names, so this order is the format. If two writes were swapped without
             * changing the reader, the logo value would arrive in community_name on the other
             * side.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.community_name);
                dest.writeString(this.community_logo);
                dest.writeString(this.community_introduction);
                dest.writeString(this.address);
                dest.writeString(this.zipcode);
                dest.writeString(this.building_age);
                dest.writeString(this.building_area);
                dest.writeString(this.building_type);
                dest.writeString(this.greening_rate);
                dest.writeString(this.plot_rate);
                dest.writeString(this.property_charges);
                dest.writeString(this.property_company);
                dest.writeString(this.property_developers);
            }

            /**
             * Reads in exactly the order writeToParcel wrote. Adding a field means adding one
             * write and one read at matching positions; otherwise every later field shifts by one.
             */
            protected BaseIntroBean(Parcel in) {
                this.community_name = in.readString();
                this.community_logo = in.readString();
                this.community_introduction = in.readString();
                this.address = in.readString();
                this.zipcode = in.readString();
                this.building_age = in.readString();
                this.building_area = in.readString();
                this.building_type = in.readString();
                this.greening_rate = in.readString();
                this.plot_rate = in.readString();
                this.property_charges = in.readString();
                this.property_company = in.readString();
                this.property_developers = in.readString();
            }

            /**
             * Android looks up this public static field by the name CREATOR when unparceling.
             * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
             * array of nulls of the requested size.
             */
            public static final Creator<BaseIntroBean> CREATOR = new Creator<BaseIntroBean>() {
                @Override
                public BaseIntroBean createFromParcel(Parcel source) {
                    return new BaseIntroBean(source);
                }

                @Override
                public BaseIntroBean[] newArray(int size) {
                    return new BaseIntroBean[size];
                }
            };
        }

        /**
         * Three school fields, parcelled in the order kindergarten, primary_middle_school,
         * university.
         */
        public static class EducationBean implements Parcelable {
            private String kindergarten;
            private String primary_middle_school;
            private String university;

            /**
             * Needed for the same reason as BaseIntroBean's empty constructor, since the Parcel
             * constructor below removes the implicit one.
             */
            public EducationBean() {
            }

            public String getKindergarten() {
                return kindergarten;
            }

            public void setKindergarten(String kindergarten) {
                this.kindergarten = kindergarten;
            }

            public String getPrimary_middle_school() {
                return primary_middle_school;
            }

            public void setPrimary_middle_school(String primary_middle_school) {
                this.primary_middle_school = primary_middle_school;
            }

            public String getUniversity() {
                return university;
            }

            public void setUniversity(String university) {
                this.university = university;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Must match the three reads in the Parcel constructor. Writing university before
             * kindergarten without changing the reader would swap those two values after a round
             * trip.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.kindergarten);
                dest.writeString(this.primary_middle_school);
                dest.writeString(this.university);
            }

            protected EducationBean(Parcel in) {
                this.kindergarten = in.readString();
                this.primary_middle_school = in.readString();
                this.university = in.readString();
            }

            /**
             * Same delegation as BaseIntroBean.CREATOR, building each instance through the Parcel
             * constructor.
             */
            public static final Creator<EducationBean> CREATOR = new Creator<EducationBean>() {
                @Override
                public EducationBean createFromParcel(Parcel source) {
                    return new EducationBean(source);
                }

                @Override
                public EducationBean[] newArray(int size) {
                    return new EducationBean[size];
                }
            };
        }

        /**
         * Five free-text fields for nearby services, parcelled in declaration order.
         */
        public static class BusinessBean implements Parcelable {
            private String bank;
            private String hospital;
            private String post_office;
            private String supermarket;
            private String other;

            /**
             * Keeps no-argument construction available alongside the protected Parcel constructor.
             */
            public BusinessBean() {
            }

            public String getBank() {
                return bank;
            }

            public void setBank(String bank) {
                this.bank = bank;
            }

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public String getPost_office() {
                return post_office;
            }

            public void setPost_office(String post_office) {
                this.post_office = post_office;
            }

            public String getSupermarket() {
                return supermarket;
            }

            public void setSupermarket(String supermarket) {
                this.supermarket = supermarket;
            }

            public String getOther() {
                return other;
            }

            public void setOther(String other) {
                this.other = other;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the five strings in declaration order, and flags is unused. A null field is
             * written as null and not skipped, so the positions of later fields are unaffected.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.bank);
                dest.writeString(this.hospital);
                dest.writeString(this.post_office);
                dest.writeString(this.supermarket);
                dest.writeString(this.other);
            }

            /**
             * Reads the five strings back in write order. A null written for any of them comes
             * back as null.
             */
            protected BusinessBean(Parcel in) {
                this.bank = in.readString();
                this.hospital = in.readString();
                this.post_office = in.readString();
                this.supermarket = in.readString();
                this.other = in.readString();
            }

            public static final Creator<BusinessBean> CREATOR = new Creator<BusinessBean>() {
                @Override
                public BusinessBean createFromParcel(Parcel source) {
                    return new BusinessBean(source);
                }

                @Override
                public BusinessBean[] newArray(int size) {
                    return new BusinessBean[size];
                }
            };
        }

        /**
         * One photo entry with a full address and a thumbnail address side by side. Neither is
         * derived from the other here.
         */
        public static class PhotosBean implements Parcelable {
            private String photos_name;
            private String photo_address;
            private String photo_address_thumbnail;

            /**
             * Keeps no-argument construction available alongside the protected Parcel constructor.
             */
            public PhotosBean() {
            }

            public String getPhotos_name() {
                return photos_name;
            }

            public void setPhotos_name(String photos_name) {
                this.photos_name = photos_name;
            }

            public String getPhoto_address() {
                return photo_address;
            }

            public void setPhoto_address(String photo_address) {
                this.photo_address = photo_address;
            }

            public String getPhoto_address_thumbnail() {
                return photo_address_thumbnail;
            }

            public void setPhoto_address_thumbnail(String photo_address_thumbnail) {
                this.photo_address_thumbnail = photo_address_thumbnail;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes name, full address and thumbnail in that order, which the Parcel constructor
             * below must mirror.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.photos_name);
                dest.writeString(this.photo_address);
                dest.writeString(this.photo_address_thumbnail);
            }

            /**
             * Mirrors the write order exactly. Reading the thumbnail before the full address would
             * swap the two image addresses.
             */
            protected PhotosBean(Parcel in) {
                this.photos_name = in.readString();
                this.photo_address = in.readString();
                this.photo_address_thumbnail = in.readString();
            }

            /**
             * Used when a list of photos is read back, for example through
             * Bundle.getParcelableArrayList, to rebuild each element via the Parcel constructor.
             */
            public static final Creator<PhotosBean> CREATOR = new Creator<PhotosBean>() {
                @Override
                public PhotosBean createFromParcel(Parcel source) {
                    return new PhotosBean(source);
                }

                @Override
                public PhotosBean[] newArray(int size) {
                    return new PhotosBean[size];
                }
            };
        }
    }
}
