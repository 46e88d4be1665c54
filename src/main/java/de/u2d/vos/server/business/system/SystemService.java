/*
 * Resolves the system a client names by its token; an unknown token reaches the caller as an empty
 * Optional, not as an exception.
 */
package de.u2d.vos.server.business.system;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class SystemService {

    @Autowired
    SystemRepo systemRp;

    public Optional<VentariSystem> findSystemForAuthentication(String systemToken) {
        return systemRp.findByToken(systemToken);
    }
}
