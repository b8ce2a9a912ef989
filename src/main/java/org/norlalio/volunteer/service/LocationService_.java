/*
 * Builds intents aimed at the generated LocationService_ subclass, so starting the service through
 * intent(context) runs LocationService with its AndroidAnnotations wiring.
 */
package org.norlalio.volunteer.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class LocationService_ extends LocationService {

    public static LocationService_.IntentBuilder_ intent(Context context) {
        return new LocationService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<LocationService_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, LocationService_.class);
        }

    }

}
