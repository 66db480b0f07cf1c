// Stand-in for AliGenie's auth service API: asks the AliGenie device for permission scopes.
package com.alibaba.ailabs.genie.authservice.api;

public interface IRequestPermissions {
    void requestPermissions(AuthProtocolParameters params, Callback callback) throws Exception;

    interface Callback {
        void onResponse(AuthResponse response);
    }

    class AuthResponse {
        private final AuthData data;

        public AuthResponse(AuthData data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return data != null;
        }

        public AuthData getData() {
            return data;
        }
    }

    class AuthData {
        private final String apiAccessToken;

        public AuthData(String apiAccessToken) {
            this.apiAccessToken = apiAccessToken;
        }

        public String getApiAccessToken() {
            return apiAccessToken;
        }
    }
}
