// Stand-in for the legacy Google AdMob mediation SDK (not run for real here).
package com.google.ads.mediation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class MediationServerParameters {

    /** Names a server parameter field and whether the server must send it. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Parameter {
        String name();

        boolean required() default true;
    }
}
