/*
 * Read-only profile response: a result string and a detail object with personal data, per-service
 * rates, reviews and photos, with every scalar value held as a string. PhotosBean has a second
 * role. Built from a local File and a type, it describes a picture on the device, while parsed
 * instances carry id, image and image_url instead.
 */
package com.soldero.Activity.webservice.Model;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class Astrologer_profileBean {
    private String result;
    private AstrologerDetailBean astrologer_detail;

    /**
     * Distinct from Astrologer_loginBean.AstrologerDetailBean despite the same name; use the
     * qualified name when both are in scope.
     */
    public static class AstrologerDetailBean {
        private String profile;
        private String real_name;
        private String contact_no;
        private String email;
        private String short_bio;
        private String long_bio;
        /**
         * Rates are strings, so parse them before any arithmetic; a blank or non-numeric value
         * then needs its own handling.
         */
        private String call_rate;
        private String chat_rate;
        private String report_rate;
        private String video_rate;
        private String ask_rate;
        private String dob;
        private String experience;
        private String language;
        private String pan_card;
        private String address;
        /**
         * Both lists stay null when no value was set, so check them before iterating.
         */
        private List<ReviewBean> review;
        private List<PhotosBean> photos;

        /**
         * Implements Serializable and has only String fields, so a review can go through Java
         * serialization, for example into a Bundle extra; PhotosBean does not implement it.
         */
        public static class ReviewBean implements Serializable {
            private String reviewer_name;
            private String reviewer_image;
            private String review_comment;
            private String review_rating;
            private String created_at;

            public String getReviewer_name() {
                return reviewer_name;
            }

            public String getReviewer_image() {
                return reviewer_image;
            }

            public String getReview_comment() {
                return review_comment;
            }

            public String getReview_rating() {
                return review_rating;
            }

            public String getCreated_at() {
                return created_at;
            }
        }

        public static class PhotosBean {
            private String id;
            private String image;
            private String image_url;
            private String type;
            /**
             * transient keeps the File out of Java serialization and, under Gson's default
             * settings, out of both JSON parsing and JSON output.
             */
            private transient File file;

            /**
             * Used for reflective creation; id, image, image_url and type then come from the
             * parsed data, and file stays null.
             */
            public PhotosBean() {
            }

            /**
             * Sets only file and type, so getId, getImage and getImage_url return null on such an
             * instance.
             */
            public PhotosBean(File file, String type) {
                this.file = file;
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getType() {
                return type;
            }

            /**
             * Null unless the instance was built with the File constructor.
             */
            public File getFile() {
                return file;
            }
        }

        public String getProfile() {
            return profile;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getEmail() {
            return email;
        }

        public String getShort_bio() {
            return short_bio;
        }

        public String getLong_bio() {
            return long_bio;
        }

        public String getCall_rate() {
            return call_rate;
        }

        public String getChat_rate() {
            return chat_rate;
        }

        public String getReport_rate() {
            return report_rate;
        }

        public String getVideo_rate() {
            return video_rate;
        }

        public String getAsk_rate() {
            return ask_rate;
        }

        public String getDob() {
            return dob;
        }

        public String getExperience() {
            return experience;
        }

        public String getLanguage() {
            return language;
        }

        public String getPan_card() {
            return pan_card;
        }

        public String getAddress() {
            return address;
        }

        public List<ReviewBean> getReview() {
            return review;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }
    }

    public String getResult() {
        return result;
    }

    public AstrologerDetailBean getAstrologer_detail() {
        return astrologer_detail;
    }
}
