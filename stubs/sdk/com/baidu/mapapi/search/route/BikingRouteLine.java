// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): a cycling route and its steps.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    public static class BikingStep extends RouteStep {
        BikingStep(LatLng entrance, LatLng exit, String instructions, int distance) {
            super(entrance, exit, instructions, distance);
        }

        protected BikingStep(Parcel in) {
            super(in);
        }

        public static final Creator<BikingStep> CREATOR = new Creator<BikingStep>() {
            @Override
            public BikingStep createFromParcel(Parcel in) {
                return new BikingStep(in);
            }

            @Override
            public BikingStep[] newArray(int size) {
                return new BikingStep[size];
            }
        };
    }

    BikingRouteLine(List<BikingStep> steps, int distance) {
        super(steps, distance);
    }

    protected BikingRouteLine(Parcel in) {
        super(in, BikingStep.CREATOR);
    }

    public static final Creator<BikingRouteLine> CREATOR = new Creator<BikingRouteLine>() {
        @Override
        public BikingRouteLine createFromParcel(Parcel in) {
            return new BikingRouteLine(in);
        }

        @Override
        public BikingRouteLine[] newArray(int size) {
            return new BikingRouteLine[size];
        }
    };
}
