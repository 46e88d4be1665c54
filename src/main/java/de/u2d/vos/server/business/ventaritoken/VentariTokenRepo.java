/*
 * Spring Data repository for stored Ventari tokens keyed by UUID, with a derived query for tokens
 * whose expiresOn lies before a given date.
 */
package de.u2d.vos.server.business.ventaritoken;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface VentariTokenRepo extends CrudRepository<VentariToken, UUID> {
    List<VentariToken> findByExpiresOnBefore(Date date);
}
