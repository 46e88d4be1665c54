/*
 * Stores Ventari systems; findByToken gives the system with exactly that token, or empty when none
 * has it.
 */
package de.u2d.vos.server.business.system;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SystemRepo extends CrudRepository<VentariSystem, Integer> {

    Optional<VentariSystem> findByToken(String token);
}
