CREATE TABLE tbl_exercise_detail (exercise_id INTEGER PRIMARY KEY, exercise_name TEXT, exercise_detail TEXT, exercise_name_fr_FR TEXT, exercise_detail_fr_FR TEXT, exercise_name_de_DE TEXT, exercise_detail_de_DE TEXT, exercise_img TEXT, exercise_video TEXT);
CREATE TABLE tbl_exercise_list (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, exercise_id INTEGER, exercise_kcal INTEGER, duration TEXT);
CREATE TABLE tbl_day_time (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, duration TEXT);
CREATE TABLE tbl_progress (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, exercise TEXT);
CREATE TABLE tbl_history (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, duration INTEGER, kcal INTEGER, date TEXT, start_time TEXT, is_from_date TEXT);
CREATE TABLE tbl_weight_date (id INTEGER PRIMARY KEY AUTOINCREMENT, weight REAL, date TEXT);
CREATE TABLE tbl_reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, repeat TEXT, ison INTEGER);
CREATE TABLE tbl_training_plan (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT);
CREATE TABLE tbl_cat_plan (plan_id INTEGER PRIMARY KEY, plan_name TEXT, plan_name_fr_FR TEXT, plan_name_de_DE TEXT);
CREATE TABLE tbl_sub_cat_plan (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day TEXT, day_fr_FR TEXT, day_de_DE TEXT, duration TEXT, images TEXT);
CREATE TABLE tbl_plan_list (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, exercise_id INTEGER, exercise_kcal INTEGER, duration TEXT);
CREATE TABLE tbl_plan_day_time (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, duration TEXT);
CREATE TABLE tbl_plan_progress (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, exercise TEXT);
CREATE TABLE tbl_plan_history (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, day INTEGER, duration INTEGER, kcal INTEGER, date TEXT, start_time TEXT);
CREATE TABLE tbl_plan_weight_date (id INTEGER PRIMARY KEY AUTOINCREMENT, weight REAL, date TEXT);
CREATE TABLE tbl_custom_workout (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT, exercise TEXT, duration TEXT);
CREATE TABLE tbl_custom_exercise_duration (id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_id INTEGER, workout_id INTEGER, duration TEXT);
INSERT INTO tbl_exercise_detail (exercise_id, exercise_name, exercise_detail, exercise_name_fr_FR, exercise_detail_fr_FR, exercise_name_de_DE, exercise_detail_de_DE) VALUES
(1, 'Jumping Jacks', 'Jump, spreading your legs and raising your arms, then jump back.', 'Jumping jacks', 'Sautez en écartant les jambes et en levant les bras, puis revenez.', 'Hampelmann', 'Springen Sie mit gespreizten Beinen und erhobenen Armen, dann zurück.'),
(2, 'Squats', 'Lower your hips with a straight back, then stand up.', 'Squats', 'Descendez les hanches, le dos droit, puis remontez.', 'Kniebeugen', 'Senken Sie die Hüfte mit geradem Rücken, dann aufstehen.'),
(3, 'Plank', 'Hold your body straight on forearms and toes.', 'Planche', 'Gardez le corps droit sur les avant-bras et les orteils.', 'Unterarmstütz', 'Halten Sie den Körper gerade auf Unterarmen und Zehen.'),
(4, 'Push-ups', 'Lower your chest to the floor, then push back up.', 'Pompes', 'Descendez la poitrine vers le sol, puis poussez.', 'Liegestütze', 'Senken Sie die Brust zum Boden, dann hochdrücken.'),
(5, 'Mountain Climbers', 'In a push-up position, bring your knees to your chest in turn.', 'Grimpeurs', 'En position de pompe, ramenez les genoux vers la poitrine.', 'Bergsteiger', 'In Liegestützposition die Knie abwechselnd zur Brust ziehen.'),
(6, 'Lunges', 'Step forward and bend both knees, then step back.', 'Fentes', 'Faites un pas en avant, pliez les genoux, puis revenez.', 'Ausfallschritte', 'Schritt nach vorne, beide Knie beugen, dann zurück.'),
(7, 'High Knees', 'Run in place, lifting your knees high.', 'Montées de genoux', 'Courez sur place en levant les genoux.', 'Kniehebelauf', 'Laufen Sie auf der Stelle und heben Sie die Knie hoch.'),
(8, 'Crunches', 'Lie on your back and lift your shoulders toward your knees.', 'Crunchs', 'Allongé sur le dos, levez les épaules vers les genoux.', 'Bauchpressen', 'Auf dem Rücken liegend die Schultern zu den Knien heben.'),
(9, 'Wall Sit', 'Sit against a wall with knees at a right angle and hold.', 'Chaise', 'Asseyez-vous contre un mur, genoux à angle droit, et tenez.', 'Wandsitzen', 'Mit dem Rücken an der Wand sitzen, Knie im rechten Winkel, halten.'),
(10, 'Glute Bridge', 'Lie on your back and lift your hips, then lower them.', 'Pont fessier', 'Allongé sur le dos, levez les hanches, puis descendez.', 'Beckenheben', 'Auf dem Rücken liegend die Hüfte heben, dann senken.'),
(11, 'Butt Kicks', 'Run in place, kicking your heels to your glutes.', 'Talons-fesses', 'Courez sur place en ramenant les talons aux fesses.', 'Anfersen', 'Laufen Sie auf der Stelle und ziehen Sie die Fersen zum Gesäß.'),
(12, 'Burpees', 'Squat, jump your feet back, jump them in and jump up.', 'Burpees', 'Accroupissez-vous, lancez les pieds en arrière, revenez et sautez.', 'Burpees', 'In die Hocke, Füße nach hinten, zurück und hochspringen.');
UPDATE tbl_exercise_detail SET exercise_img = 'exercise_default', exercise_video = 'exercise_default';
INSERT INTO tbl_exercise_list (plan_id, day, exercise_id, exercise_kcal, duration)
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 30)
SELECT p, d, ex, 2 + p, CASE WHEN ex % 2 = 0 THEN 'x' || (8 + 2 * p) WHEN ex % 4 = 1 THEN CAST(15 + 5 * p AS TEXT) ELSE printf('0:%02d', 25 + 5 * p) END
FROM (SELECT p.i AS p, d.i AS d, k.i AS k, (d.i + k.i) % 12 + 1 AS ex FROM n p, n d, n k
WHERE p.i BETWEEN 1 AND 3 AND d.i >= 1 AND d.i % 4 <> 0 AND k.i < 4 + p.i) ORDER BY p, d, k;
INSERT INTO tbl_day_time (plan_id, day, duration)
SELECT plan_id, day, printf('%d:%02d', COUNT(*) * 50 / 60, COUNT(*) * 50 % 60) FROM tbl_exercise_list GROUP BY plan_id, day ORDER BY plan_id, day;
INSERT INTO tbl_cat_plan VALUES (4, 'Abs', 'Abdos', 'Bauch'), (5, 'Legs', 'Jambes', 'Beine'), (6, 'Full body', 'Corps entier', 'Ganzkörper');
INSERT INTO tbl_sub_cat_plan (plan_id, day, day_fr_FR, day_de_DE, images)
WITH l(n, en, fr, de) AS (VALUES (1, 'Beginner', 'débutant', 'Anfänger'), (2, 'Intermediate', 'intermédiaire', 'Mittelstufe'), (3, 'Advanced', 'avancé', 'Profi'))
SELECT c.plan_id, c.plan_name || ' ' || l.en, c.plan_name_fr_FR || ' ' || l.fr, c.plan_name_de_DE || ' ' || l.de, 'cover_level_' || l.n
FROM tbl_cat_plan c, l ORDER BY c.plan_id, l.n;
INSERT INTO tbl_plan_list (plan_id, day, exercise_id, exercise_kcal, duration)
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 5)
SELECT p, d, ex, 2 + lv, CASE WHEN ex % 2 = 0 THEN 'x' || (8 + 2 * lv) WHEN ex % 4 = 1 THEN CAST(15 + 5 * lv AS TEXT) ELSE printf('0:%02d', 25 + 5 * lv) END
FROM (SELECT s.plan_id AS p, s.id AS d, k.i AS k, (s.id - 1) % 3 + 1 AS lv, (s.id * 5 + k.i * 7) % 12 + 1 AS ex FROM tbl_sub_cat_plan s, n k
WHERE k.i < 4 + (s.id - 1) % 3) ORDER BY d, k;
INSERT INTO tbl_plan_day_time (plan_id, day, duration)
SELECT plan_id, day, printf('%d:%02d', COUNT(*) * 50 / 60, COUNT(*) * 50 % 60) FROM tbl_plan_list GROUP BY plan_id, day ORDER BY day;
UPDATE tbl_sub_cat_plan SET duration = (SELECT duration FROM tbl_plan_day_time t WHERE t.day = tbl_sub_cat_plan.id);
