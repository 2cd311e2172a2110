/*
 * Nested classes group the endpoint paths by backend controller and action, so callers write e.g.
 * IsolationModelFunction.CovidIsolation.GetCTResults.URL. Each constant is a path relative to the
 * base URL.
 */
package com.zalnodex.main.support.webservice.service.functions;

/** Backend URLs of the home isolation follow-up. */
public class IsolationModelFunction {
    /**
     * Every path here starts with the CovidIsolation controller segment.
     */
    public static class CovidIsolation {
        public static class GetCoronaSymptoms {
            public static final String URL = "CovidIsolation/GetCoronaSymptoms";
        }

        public static class CreateCovidIsolationHistory {
            public static final String URL = "CovidIsolation/CreateCovidIsolationHistory";
        }

        public static class GetMedicalSiteutions {
            public static final String URL = "CovidIsolation/GetMedicalSiteutions";
        }

        public static class GetIsolationMedicines {
            public static final String URL = "CovidIsolation/GetIsolationMedicines";
        }

        public static class GetCTResults {
            public static final String URL = "CovidIsolation/GetCTResults";
        }

        public static class GetPCRresults {
            public static final String URL = "CovidIsolation/GetPCRresults";
        }
    }
}
