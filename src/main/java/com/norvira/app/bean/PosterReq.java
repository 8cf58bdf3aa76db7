/*
 * Mutable record list for the posters: setters let the app update each entry's state before the
 * whole object is turned back into JSON.
 */
package com.norvira.app.bean;

import java.util.List;

/**
 * 海报的关闭/点击记录: kept as JSON in prefs "poster" and sent as the body of /homeIndex/getPosterV2.
 */
public class PosterReq {

    /**
     * The list stays null until JSON mapping or setPosterReq fills it, so callers check it before
     * adding entries.
     */
    public List<PosterReqBean> posterReq;

    public List<PosterReqBean> getPosterReq() {
        return posterReq;
    }

    public void setPosterReq(List<PosterReqBean> posterReq) {
        this.posterReq = posterReq;
    }

    public static class PosterReqBean {

        public int id;
        /**
         * closed and existClick are int flags per poster id, set independently of each other.
         */
        public int closed;
        public int existClick;
        /**
         * lastPosterTime has a setter but no getter; it is still written out with the other fields
         * because it is public.
         */
        public long lastPosterTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getClosed() {
            return closed;
        }

        public void setClosed(int closed) {
            this.closed = closed;
        }

        public int getExistClick() {
            return existClick;
        }

        public void setExistClick(int existClick) {
            this.existClick = existClick;
        }

        public void setLastPosterTime(long lastPosterTime) {
            this.lastPosterTime = lastPosterTime;
        }
    }
}
