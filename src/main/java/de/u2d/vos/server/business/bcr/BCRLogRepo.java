/*
 * Read-only queries over the recognition log: the distinct types in alphabetical order, a count
 * for one type, and the rows within optional type and inclusive date bounds, oldest first.
 */
package de.u2d.vos.server.business.bcr;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface BCRLogRepo extends CrudRepository<BCRLog, Integer> {

	@Query("select distinct l.type from BCRLog l order by l.type")
	List<String> getAllTypes();

	/**
	 * Counts rows of exactly this type, derived from the method name; a type without rows gives 0.
	 */
	Long countByType(String type);

	/**
	 * A null argument sets no bound.
	 */
	@Query("select l from BCRLog l where (:type is null or l.type = :type)"
			+ " and (:dateFrom is null or l.date >= :dateFrom) and (:dateTo is null or l.date <= :dateTo) order by l.date")
	List<BCRLog> getByTypeAndDates(@Param("type") String type, @Param("dateFrom") Date dateFrom, @Param("dateTo") Date dateTo);
}
