// Stand-in for AliGenie's auth service API: the protocol, skill and scopes of a request.
package com.alibaba.ailabs.genie.authservice.api;

import java.util.List;

public class AuthProtocolParameters {
    public final String protocol;
    public final String skillId;
    public final List<String> scopes;

    public AuthProtocolParameters(String protocol, String skillId, List<String> scopes) {
        this.protocol = protocol;
        this.skillId = skillId;
        this.scopes = scopes;
    }
}
